/*
 * Combined playback and recording contract. startPlayVoiceByUrl takes a url and a space string,
 * which RobotVoiceExample passes as empty.
 */
package com.robot.voice.lib.interfaces;

import com.robot.voice.lib.model.RecordParam;

public interface VoiceFileService {
    boolean isPlaying();

    boolean isRecording();

    void startPlayVoice(String filePath, PlayCallback playCallback);

    void startPlayVoiceByUrl(String url, String space, PlayCallback playCallback);

    void startVoiceRecord(RecordParam param, RecordCallback callback);

    void stopPlayVoice();

    void stopVoiceRecord();
}
