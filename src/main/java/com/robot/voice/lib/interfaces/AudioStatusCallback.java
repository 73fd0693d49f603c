/*
 * Callback taking a status code, a voice text and a url.
 */
package com.robot.voice.lib.interfaces;

public interface AudioStatusCallback {
    void onStatus(int status, String voiceText, String url);
}
