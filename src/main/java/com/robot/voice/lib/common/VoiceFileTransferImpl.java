/*
 * Downloads through one shared AsyncHttpClient into a handler that writes straight to the given
 * path. Byte counts become whole percents, and failure or success is reported with the path as the
 * file id.
 */
package com.robot.voice.lib.common;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.robot.voice.lib.interfaces.FileTransferCallback;
import com.robot.voice.lib.interfaces.IVoiceFileTransfer;
import com.robot.voice.lib.utils.MLog;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * Downloads a url to a file over HTTP. The callback gets the file path as its fileId; a failed
 * download leaves no file.
 */
public class VoiceFileTransferImpl implements IVoiceFileTransfer {
    private final AsyncHttpClient client = new AsyncHttpClient();

    @Override
    public void downloadFile(final String url, final String path, final FileTransferCallback callback) {
        client.get(url, new FileAsyncHttpResponseHandler(new File(path)) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // A total of 0 or less means the length is unknown, so no percent is sent.
                // Example: 512 of 2048 bytes gives 25, and multiplying as long avoids overflow.
                if (totalSize > 0) {
                    callback.onProgress((int) (bytesWritten * 100 / totalSize));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // Removes the partly written file before reporting the failure.
                deleteTargetFile();
                MLog.e("download " + url + " failed: " + statusCode);
                callback.onFail(path, "download failed: " + statusCode);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // onFinish gets the saved path and the url it came from.
                callback.onFinish(path, url);
            }
        });
    }
}
