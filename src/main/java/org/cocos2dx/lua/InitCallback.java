/*
 * Compares the init result case-insensitively. Only "success" registers a LoginCallback built from
 * this Activity. With "fail" or any other string, this class registers no login listener, so
 * LoginCallback receives nothing from it.
 */
package org.cocos2dx.lua;

import android.app.Activity;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;

//SDK初始化回调，成功后注册登录监听
class InitCallback implements SFOnlineInitListener {
	private final Activity activity;

	InitCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String result, String message) {
		if (result.equalsIgnoreCase("success")) {
			SFOnlineHelper.setLoginListener(activity, new LoginCallback(this, activity));
		} else if (result.equalsIgnoreCase("fail")) {
		}
	}
}
