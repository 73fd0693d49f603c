/*
 * Loading the class loads the YvImSdk native library, after which native start and stop of a robot
 * recording are available. recordCallBack is one static slot shared by every caller.
 */
package com.robot.voice.lib;

import com.robot.voice.lib.common.VoiceRecordUploadImpl;

/**
 * The robot recorder's native binding. StopRobotRecord ends the recording by calling
 * ChatRobotRecordCallBack on recordCallBack, the VoiceRecordUploadImpl that started it.
 */
public class RecFormc {
    public static VoiceRecordUploadImpl recordCallBack;

    static {
        System.loadLibrary("YvImSdk");
    }

    public static native void StartRobotRecord(String ext);

    public static native void StopRobotRecord();
}
