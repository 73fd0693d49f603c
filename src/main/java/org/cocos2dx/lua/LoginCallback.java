/*
 * Receives login events from the SDK. On success it stores the channel user id and token in
 * PlatformSDK's static fields, then starts the server-side check through PlatformSDK.onLogin. A
 * logout is passed to Lua as the plain message "onLogout".
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

class LoginCallback implements SFOnlineLoginListener{
	final InitCallback outer;
	private final Activity activity;
	LoginCallback(InitCallback initCallback, Activity activity) {
		outer = initCallback;
		this.activity = activity;
	}

	@Override
	public void onLoginFailed(String reason, Object customParams) {
		
	}

	@Override
	public void onLoginSuccess(final SFOnlineUser user, Object customParams) {
		String channel=user.getChannelId();
		 PlatformSDK.account_id =user.getChannelUserId();
		 PlatformSDK.token = user.getToken();
		 Log.d(PlatformSDK.TAG,"account====="+PlatformSDK.account_id);
		 // The account sent to the server joins both ids, for example user "u42" on channel "c7"
		 // becomes "u42|c7".
		 PlatformSDK.onLogin(activity, PlatformSDK.account_id+"|"+channel, PlatformSDK.token);
	}

	@Override
	public void onLogout(Object customParams) {
		Log.d(PlatformSDK.TAG,"logout==========="); 
		LuaJavaBridge.pushPlatformFunc("onLogout");
	}
}
