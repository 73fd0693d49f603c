/*
 * Exit confirmation: finishes the stored Activity, then ends the whole process through System.exit
 * with status 0.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	ExitClickListener(Activity activity) {
		this.activity=activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// 退出
		activity.finish();
		System.exit(0);
	}
}
