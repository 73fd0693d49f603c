/*
 * Stand-in for the channel SDK (a sign-in and billing service, not rebuilt here). Init answers
 * success; login signs in the channel user set with setChannelUser (none: onLoginFailed); logout
 * calls onLogout; pay always answers unpaid; exit has no channel dialog. Each call is printed as
 * "channel: ..." and kept in calls.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SFOnlineHelper {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	private static SFOnlineLoginListener loginListener;
	private static SFOnlineUser channelUser;

	private static void report(String call) {
		System.out.println("channel: " + call);
		calls.add(call);
	}

	/** The channel user that the next login signs in; null signs in nobody. */
	public static void setChannelUser(SFOnlineUser user) {
		channelUser = user;
	}

	public static SFOnlineLoginListener getLoginListener() {
		return loginListener;
	}

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		report("onCreate");
		listener.onResponse("success", "init success");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		report("login " + customParams);
		if (loginListener == null) {
			return;
		}
		if (channelUser == null) {
			loginListener.onLoginFailed("no channel user", customParams);
		} else {
			loginListener.onLoginSuccess(channelUser, customParams);
		}
	}

	public static void logout(Activity activity, Object customParams) {
		report("logout " + customParams);
		if (loginListener != null) {
			loginListener.onLogout(customParams);
		}
	}

	public static void pay(Activity activity, int unitPrice, String itemName, int count, String callBackInfo,
			String callBackUrl, SFOnlinePayResultListener listener) {
		report("pay " + unitPrice + " " + itemName + " x" + count + " " + callBackInfo + " " + callBackUrl);
		listener.onFailed("unpaid");
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		report("exit");
		listener.onNoExiterProvide();
	}

	public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel, String zoneId,
			String zoneName) {
		report("setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
	}

	public static void setData(Activity activity, String key, String value) {
		report("setData " + key + " " + value);
	}

	public static void onDestroy(Activity activity) {
		report("onDestroy");
	}

	public static void onPause(Activity activity) {
		report("onPause");
	}

	public static void onRestart(Activity activity) {
		report("onRestart");
	}

	public static void onResume(Activity activity) {
		report("onResume");
	}

	public static void onStop(Activity activity) {
		report("onStop");
	}
}
