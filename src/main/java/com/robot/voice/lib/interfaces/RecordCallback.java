/*
 * Recording callbacks: start and error carry the RecordParam, finish carries a VoiceFileInfo with
 * text and url, and volume carries a status and a level.
 */
package com.robot.voice.lib.interfaces;

import com.robot.voice.lib.model.RecordParam;
import com.robot.voice.lib.model.VoiceFileInfo;

public interface RecordCallback {
    void onError(int what, String msg, RecordParam param);

    void onVoiceRecordStart(RecordParam param);

    void onVoiceRecordFinish(VoiceFileInfo voiceFileInfo);

    void onRecordVolume(int status, float volume);
}
