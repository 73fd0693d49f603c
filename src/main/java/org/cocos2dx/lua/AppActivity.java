/*
 * Forwards each lifecycle step of the game's activity to PlatformSDK, after the Cocos2dxActivity
 * work for that step.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity. It starts the channel SDK and hands each lifecycle step on to
 * PlatformSDK.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initSDK runs after super.onCreate, so the activity already exists when the channel SDK
		// starts.
		PlatformSDK.initSDK(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformSDK.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformSDK.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformSDK.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PlatformSDK.onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlatformSDK.onDestroy(this);
	}
}
