/*
 * Eagerly created singleton holding a Context. getmContext returns null until init runs, and a
 * later init replaces the Context.
 */
package com.robot.voice.lib;

import android.content.Context;

/**
 * The robot voice library's entry point: its caller hands it a Context with init before making a
 * VoiceFileServiceImpl.
 */
public class ImRobotLib {
    private static final ImRobotLib instance = new ImRobotLib();
    private Context mContext;

    public static ImRobotLib getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getmContext() {
        return mContext;
    }
}
