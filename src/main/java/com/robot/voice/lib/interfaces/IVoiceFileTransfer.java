/*
 * Downloads url to path and reports through the callback; VoiceFileTransferImpl implements it.
 */
package com.robot.voice.lib.interfaces;

public interface IVoiceFileTransfer {
    void downloadFile(String url, String path, FileTransferCallback callback);
}
