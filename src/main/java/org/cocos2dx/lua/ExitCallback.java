/*
 * Handles the SDK's exit result. When the SDK has no exit dialog of its own, it builds the game's
 * own confirm dialog on the given Activity. That dialog uses CancelClickListener for the negative
 * button and ExitClickListener for the positive one.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;

class ExitCallback implements SFOnlineExitListener {
	private final Activity activity;
	ExitCallback(Activity activity) {
		this.activity=activity;
	}

	@Override
	public void onNoExiterProvide() {
		 // 没有SDK退出框 展示游戏的退出框
        AlertDialog exitDialog = new AlertDialog.Builder(activity).create();
        exitDialog.setTitle("提示");
        exitDialog.setMessage("是否退出游戏？");
        // 添加确定按钮监听
        // 点击确定按钮之后，退出程序
        exitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new CancelClickListener());
        // Only this button ends the app; the negative button's listener is empty, so that choice
        // just closes the dialog.
        exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认",
                new ExitClickListener(activity));
        // 显示对话框
        exitDialog.show();
	}

	@Override
	public void onSDKExit(boolean exited) {
		
	}
}
