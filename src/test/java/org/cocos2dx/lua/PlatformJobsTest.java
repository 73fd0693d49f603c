/*
 * Sends JSON commands to LuaJavaBridge.callPlatformFunc, as the Lua side does. It checks what
 * reaches the SFOnlineHelper stub, the LoginServer stub and the Cocos2dxLuaJavaBridge call
 * recorder. Before each test an AppActivity is set up, the recorders are cleared, and Lua listener
 * 7 is set, so pushes read as "7 ...". The login server starts once per JVM, on the port of the
 * userlogin_url resource. LuaJavaBridge keeps the activity it first saw in a static field, so
 * dialog, finishing and intent checks use that activity rather than the current one.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.selneren.dhcqol.yijie.R;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.IOException;
import java.security.Permission;
import java.util.Arrays;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubs.server.LoginServer;
import support.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
	/**
	 * Static because each test gets a new instance. The server must start only once, and nothing
	 * here stops it.
	 */
	private static boolean serverStarted;
	private AppActivity activity;

	@Before
	public void startGame() throws IOException {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		if (!serverStarted) {
			LoginServer.start(Uri.parse(activity.getString(R.string.userlogin_url)).getPort());
			serverStarted = true;
		}
		// Each test starts with no request seen and no channel user to sign in.
		LoginServer.lastForm = null;
		SFOnlineHelper.setChannelUser(null);
		SFOnlineHelper.calls.clear();
		Cocos2dxLuaJavaBridge.calls.clear();
		// Pushes to Lua are recorded in calls as this number, a space and the message.
		LuaJavaBridge.setPlatfromListener(7);
	}

	/** The activity LuaJavaBridge took when it loaded: the first of this JVM's tests. */
	private static Activity luaActivity() {
		return ReflectionHelpers.getStaticField(LuaJavaBridge.class, "mContext");
	}

	private static void submit(int type, String roleFields) {
		// The JSON is built by concatenation, so roleFields must begin with a comma, as ROLE does.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"submitExtendData\",\"type\":" + type + roleFields + "}");
	}

	private static final String ROLE = ",\"roleId\":\"r7\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"zoneId\":\"z1\",\"zoneName\":\"Z\"";

	@Test
	public void loginSignsTheChannelUserInThroughTheLoginServer() throws InterruptedException {
		// The third argument reaches the server as token. The push lists the second argument, then
		// the first: onLogin|u1|c1.
		SFOnlineHelper.setChannelUser(new SFOnlineUser("c1", "u1", "t1"));
		LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");

		// The login request runs off the main thread, so the test waits for the push.
		assertTrue(MainLooper.runUntil(5000, () -> !Cocos2dxLuaJavaBridge.calls.isEmpty()));
		assertEquals("[7 onLogin|u1|c1]", Cocos2dxLuaJavaBridge.calls.toString());
		assertEquals("/yijie/login", LoginServer.lastPath);
		Map<String, String> form = LoginServer.lastForm;
		assertEquals("t1", form.get("token"));
		assertEquals("android", form.get("deviceOs"));
		// These match what getConfigString gives for app_sku, version_name and version_code in the
		// test below. deviceId must equal sdkUtil.getUUID for the same activity.
		assertEquals("dhcq", form.get("sku"));
		assertEquals("1", form.get("dist"));
		assertEquals("1.0", form.get("clientVersion"));
		assertEquals("1", form.get("clientCode"));
		assertEquals(sdkUtil.getUUID(activity), form.get("deviceId"));
		// Vendor and type depend on the simulated device, so only their presence is checked.
		assertTrue(form.containsKey("deviceVender") && form.containsKey("deviceType"));
	}

	@Test
	public void refusedLoginOrNoChannelUserPushesNothing() throws InterruptedException {
		// With no channel user the login fails before any request, so lastForm stays null after
		// 300 ms.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
		MainLooper.runUntil(300, () -> false);
		assertNull(LoginServer.lastForm);

		// With an empty token a request still reaches the server, but no onLogin is pushed in the
		// following 500 ms.
		SFOnlineHelper.setChannelUser(new SFOnlineUser("c1", "u1", ""));
		LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
		assertTrue(MainLooper.runUntil(5000, () -> LoginServer.lastForm != null));
		MainLooper.runUntil(500, () -> false);
		assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
	}

	@Test
	public void logoutTellsLua() {
		LuaJavaBridge.callPlatformFunc("{\"func\":\"logout\"}");
		// Logout is pushed within the call, since the list is read with no looper run.
		assertEquals("[7 onLogout]", Cocos2dxLuaJavaBridge.calls.toString());
	}

	@Test
	public void payAsksTheChannelForTheLastRole() {
		submit(9, ROLE);
		// get(1) is read, so the type 9 submit must leave exactly one channel call before pay.
		// Number 6 becomes unit price 600 and count 1, and the callback info is zoneId|roleId of
		// the last role: z1|r7.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"pay\",\"order\":\"A1\",\"number\":6}");
		assertEquals("pay 600 600元宝 x1 z1|r7 http://pay-callback.example/api/yijie/pay/sku/dhcq",
				SFOnlineHelper.calls.get(1));
	}

	@Test
	public void submitExtendDataReportsByType() {
		submit(0, ROLE);
		submit(1, ROLE);
		submit(2, ROLE);
		submit(1, ",\"roleId\":\"r8\"");
		String[] expected = {"setRoleData r7 Ann 3 z1 Z", "setData createrole", "setRoleData r7 Ann 3 z1 Z",
				"setData enterServer", "setData levelup", "setRoleData r7 Ann 3 z1 Z", "setData levelup"};
		// Counting first makes an extra or missing channel call fail before the prefix loop. The
		// loop compares prefixes only because setData values carry JSON after the key.
		assertEquals(expected.length, SFOnlineHelper.calls.size());
		for (int i = 0; i < expected.length; i++) {
			// The actual call is the failure message, so a mismatch shows what was reported.
			assertTrue(SFOnlineHelper.calls.get(i), SFOnlineHelper.calls.get(i).startsWith(expected[i]));
		}
		assertTrue(SFOnlineHelper.calls.get(1).contains("\"roleCTime\":\"1473141432\""));
	}

	@Test
	public void showExitAsksBeforeEndingTheGame() {
		LuaJavaBridge.callPlatformFunc("{\"func\":\"showExit\"}");
		// Only the message is checked. The negative button must close the dialog and leave the
		// game running.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏？", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The bridge's own activity is checked, since that is the one it would finish.
		assertFalse(luaActivity().isFinishing());

		LuaJavaBridge.callPlatformFunc("{\"func\":\"showExit\"}");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		int[] exitStatus = {-1};
		SecurityManager previous = System.getSecurityManager();
		// This manager allows everything but exit. Exit records the status and throws, so
		// System.exit inside the click ends neither the JVM nor the test. The exception is caught,
		// and finally restores the previous manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit kept from the test JVM");
			}
		});
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(previous);
		}
		// Status 0 shows exit was called, since the slot starts at -1.
		assertEquals(0, exitStatus[0]);
		assertTrue(luaActivity().isFinishing());
	}

	@Test
	public void onEventLogsItsDataOnlyWithAnEventId() {
		// Clearing the log keeps earlier entries out. Without eventId nothing is logged under
		// "Legend". With one, the data map is logged in Map.toString form, {k=v}.
		ShadowLog.clear();
		LuaJavaBridge.callPlatformFunc("{\"func\":\"onEvent\",\"data\":{\"k\":\"v\"}}");
		assertTrue(ShadowLog.getLogsForTag("Legend").isEmpty());
		LuaJavaBridge.callPlatformFunc("{\"func\":\"onEvent\",\"eventId\":\"e1\",\"data\":{\"k\":\"v\"}}");
		assertEquals("{k=v}", ShadowLog.getLogsForTag("Legend").get(0).msg);
	}

	@Test
	public void getConfigStringReadsResourcesAndVersion() {
		String[] keys = {"platform_name", "platform_tag", "platform_id", "app_sku", "version_name", "version_code",
				"update_url", "img_login_bg", "img_loading_bg", "img_logo", "system_code", "nothing"};
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			values[i] = LuaJavaBridge.getConfigString(keys[i]);
		}
		// system_code and an unknown key both give an empty string rather than null.
		assertEquals(Arrays.asList("yijie", "yijie", "1", "dhcq", "1.0", "1", "http://127.0.0.1:18701/",
				"login_bg.jpg", "loading_bg.jpg", "logo.png", "", ""), Arrays.asList(values));
	}

	@Test
	public void getNetStateTellsNoneMobileAndWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// Wifi enabled gives 2. With wifi off, the default active network gives 1, and no active
		// network gives 0.
		wifi.setWifiEnabled(true);
		assertEquals(2, LuaJavaBridge.getNetState());
		wifi.setWifiEnabled(false);
		assertEquals(1, LuaJavaBridge.getNetState());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(0, LuaJavaBridge.getNetState());
	}

	@Test
	public void voicePathUrlToastAndListener() {
		assertTrue(LuaJavaBridge.getVoicePath().endsWith("/legend/voice"));

		LuaJavaBridge.openURL("http://example.com/news");
		// The activity LuaJavaBridge holds started it through its own instrumentation.
		Intent intent = ReflectionHelpers.callInstanceMethod(
				shadowOf((Instrumentation) ReflectionHelpers.getField(luaActivity(), "mInstrumentation")), "getNextStartedActivity");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.com/news", intent.getDataString());

		// showToast maps 2 to LENGTH_SHORT and 3 to LENGTH_LONG.
		LuaJavaBridge.showToast("short", 2);
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		LuaJavaBridge.showToast("long", 3);
		assertEquals("long", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		// Setting listener 12 changes the prefix of later pushes, and pushPlatformFunc passes its
		// text unchanged.
		LuaJavaBridge.setPlatfromListener(12);
		LuaJavaBridge.pushPlatformFunc("hello");
		assertEquals("[12 hello]", Cocos2dxLuaJavaBridge.calls.toString());
	}
}
