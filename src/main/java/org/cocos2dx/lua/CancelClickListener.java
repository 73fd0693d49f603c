/*
 * Dialog button listener whose click does nothing; ExitCallback's cancel button uses it.
 */
package org.cocos2dx.lua;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener() {
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
