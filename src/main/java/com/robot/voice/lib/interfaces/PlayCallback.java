/*
 * VoicePlayServiceImpl calls onError with MediaPlayer's what code, or with -1 on an exception.
 */
package com.robot.voice.lib.interfaces;

public interface PlayCallback {
    void onError(int what, String msg);
}
