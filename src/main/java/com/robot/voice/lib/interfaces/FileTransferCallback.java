/*
 * Download callbacks; VoiceFileTransferImpl passes the target path as fileId.
 */
package com.robot.voice.lib.interfaces;

public interface FileTransferCallback {
    void onProgress(int progress);

    void onFail(String fileId, String msg);

    void onFinish(String fileId, String url);
}
