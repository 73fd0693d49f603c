/*
 * Logs info and error lines under one fixed tag through android.util.Log.
 */
package com.robot.voice.lib.utils;

import android.util.Log;

public class MLog {
    private static final String TAG = "RobotVoice";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
