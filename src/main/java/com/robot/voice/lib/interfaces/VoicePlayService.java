/*
 * Playback of one local file at a time, as VoicePlayServiceImpl does it.
 */
package com.robot.voice.lib.interfaces;

public interface VoicePlayService {
    boolean isPlaying();

    void startPlayVoice(String filePath, PlayCallback playCallback);

    void stopPlayVoice();
}
