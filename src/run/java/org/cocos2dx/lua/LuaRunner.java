/*
 * Drives the launched activity from a script. Each line is a pause, a channel user to sign in, or
 * a reflective call to a static LuaJavaBridge method. After each call, settle pumps the main
 * looper until pushes to Lua stop. printShown tracks the toasts and dialogs already printed, and
 * substitute fills placeholders from the recorded pushes. The login server is stopped in finally,
 * even when a line throws.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.Toast;

import com.selneren.dhcqol.yijie.R;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.LoginServer;

/**
 * Starts the game as its user would and plays Lua's part: AppActivity is launched under
 * Robolectric, the login server stand-in is started on userlogin_url's port, and each line of the
 * file named by -Dcalls is one Lua-side call:
 *
 *   <LuaJavaBridge method> <arguments>   e.g. setPlatfromListener 7, getConfigString platform_name,
 *                                        callPlatformFunc {"func":"login"}, showToast hi 2
 *   channelUser <channelId> <channelUserId> <token>   the user the channel SDK signs in
 *   sleep <milliseconds>                 a pause, running the main looper
 *
 * "$url" and "$path" in a line stand for the fields of the last "onVoice|..." pushed to Lua. After
 * each call the main looper runs until the answers stop arriving; each call, return value, push
 * to Lua, toast, dialog and log line is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaRunner {
	private int toastsSeen;
	private AlertDialog dialogSeen;

	@Test
	public void run() throws Exception {
		String file = System.getProperty("calls");
		if (file == null) {
			throw new IllegalArgumentException("name the calls file with -Dcalls=<file>");
		}
		List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
		ShadowLog.stream = System.out;
		// setup drives create, start and resume, so PlatformSDK.initSDK has run before the first
		// line.
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		int port = Uri.parse(activity.getString(R.string.userlogin_url)).getPort();
		HttpServer server = LoginServer.start(port);
		try {
			for (String line : lines) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				System.out.println("> " + line);
				// Splits only at the first space, so rest keeps the arguments' own spaces.
				String[] words = line.split(" ", 2);
				String rest = words.length > 1 ? substitute(words[1]) : "";
				if (words[0].equals("sleep")) {
					// With quiet equal to max, new pushes cannot stretch the wait: sleep 500 runs
					// the looper for about 500 ms.
					settle(Long.parseLong(rest), Long.parseLong(rest));
				} else if (words[0].equals("channelUser")) {
					// -1 keeps trailing empty fields, so a line ending in a space yields an empty
					// token; fewer than three words fail here.
					String[] user = rest.split(" ", -1);
					SFOnlineHelper.setChannelUser(new SFOnlineUser(user[0], user[1], user[2]));
				} else {
					Object result = call(words[0], rest);
					if (result != null) {
						System.out.println("  returns " + result);
					}
					// Waits for 300 ms without a new push, giving up after 5000 ms.
					settle(300, 5000);
				}
			}
		} finally {
			server.stop(0);
		}
	}

	/** Calls the LuaJavaBridge method of that name, with rest as its one String or split in words. */
	private static Object call(String name, String rest) throws Exception {
		for (Method method : LuaJavaBridge.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(name)) {
				continue;
			}
			// A one-parameter method gets rest whole, so JSON containing spaces stays intact.
			// Other methods get rest split at spaces, or no words when it is empty. Example:
			// showToast hi 2 against a (String, int) method gives "hi" and 2.
			String[] words = types.length == 1 ? new String[] {rest} : rest.isEmpty() ? new String[0] : rest.split(" ");
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				args[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i]) : words[i];
			}
			// invoke with a null target works only for static methods, and the first method found
			// with the name is the one used.
			return method.invoke(null, args);
		}
		throw new IllegalArgumentException("LuaJavaBridge has no " + name);
	}

	private static String substitute(String text) {
		for (String push : Cocos2dxLuaJavaBridge.calls) {
			String[] fields = push.split("\\|", -1);
			if (fields[0].endsWith(" onVoice")) {
				// Example: a push 7 onVoice|u1|p1 turns $url into u1 and $path into p1.
				text = text.replace("$url", fields[1]).replace("$path", fields[2]);
			}
		}
		return text;
	}

	/** Runs the main looper until quiet ms pass with no new push, or at most max ms. */
	private void settle(long quiet, long max) throws InterruptedException {
		long start = System.currentTimeMillis();
		long last = start;
		int pushes = Cocos2dxLuaJavaBridge.calls.size();
		// Stops when quiet ms pass since the last new push, or max ms since the start. For
		// example, settle(300, 5000) with a push at 200 ms ends near 500 ms.
		while (System.currentTimeMillis() - last < quiet && System.currentTimeMillis() - start < max) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Cocos2dxLuaJavaBridge.calls.size() != pushes) {
				pushes = Cocos2dxLuaJavaBridge.calls.size();
				last = System.currentTimeMillis();
			}
			printShown();
			Thread.sleep(20);
		}
	}

	private void printShown() {
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// toastsSeen catches up to the list size, so toasts already counted are not counted again.
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
			dialogSeen = dialog;
			System.out.println("  dialog: " + shadowOf(dialog).getMessage());
		}
	}
}
