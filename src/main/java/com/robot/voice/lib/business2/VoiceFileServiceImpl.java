/*
 * Routes voice playback and recording through a player, a downloader, a recorder and a bounded
 * file cache that share one storage folder. The constructor picks that folder with generatePath,
 * gives it to the cache and queues a trim. URL playback maps the URL's last path segment to a file
 * in the cache folder, downloads it first when it is absent, then plays the local copy through
 * startPlayVoice. Recording fills in missing RecordParam fields, starts the recorder, then
 * registers the target path with the cache. Errors detected here are posted to the main looper, so
 * PlayCallback and RecordCallback errors run on the main thread.
 */
package com.robot.voice.lib.business2;

import android.Manifest;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.robot.voice.lib.ImRobotLib;
import com.robot.voice.lib.base.VoiceFileCache;
import com.robot.voice.lib.common.VoiceFileCacheImpl;
import com.robot.voice.lib.common.VoiceFileTransferImpl;
import com.robot.voice.lib.common.VoiceRecordUploadImpl;
import com.robot.voice.lib.interfaces.FileTransferCallback;
import com.robot.voice.lib.interfaces.IVoiceFileTransfer;
import com.robot.voice.lib.interfaces.PlayCallback;
import com.robot.voice.lib.interfaces.RecordCallback;
import com.robot.voice.lib.interfaces.VoiceFileService;
import com.robot.voice.lib.interfaces.VoicePlayService;
import com.robot.voice.lib.model.RecordParam;
import com.robot.voice.lib.utils.MLog;
import com.robot.voice.lib.utils.PermssionUtils;

import java.io.File;

public class VoiceFileServiceImpl implements VoiceFileService {

    /**
     * Storage folder, resolved once by generatePath and returned as-is on later calls.
     */
    private String filePath;
    /**
     * Cache rooted at the generatePath folder; its getFilePath is the base for files downloaded by
     * startPlayVoiceByUrl.
     */
    VoiceFileCache voiceFileCache = new VoiceFileCacheImpl();
    private IVoiceFileTransfer voiceFileTransfer = new VoiceFileTransferImpl();
    private VoiceRecordUploadImpl voiceRecordUpload = new VoiceRecordUploadImpl();
    /**
     * Main-looper handler used for every error callback here, so the error arrives after the call
     * has returned, even when the caller is already on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private VoicePlayService voicePlayService = new VoicePlayServiceImpl();

    public VoiceFileServiceImpl() {
        // setFilePath must run before trim, because trimAction returns early while the cache path
        // is null; setFilePath also creates the folder if it is missing.
        voiceFileCache.setFilePath(generatePath());
        voiceFileCache.trim();
    }

    /**
     * The post does not check playCallback, so a null callback fails later on the main thread
     * rather than here.
     */
    private void callBackPlayError(final int what, final String msg, final PlayCallback playCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                playCallback.onError(what, msg);
            }
        });
    }

    /**
     * Uses the external app files folder only when external storage is mounted and
     * WRITE_EXTERNAL_STORAGE is granted; otherwise it uses the internal files folder. Both
     * branches read the ImRobotLib context, so the library must be set up before this service is
     * constructed.
     */
    private String generatePath() {
        if (filePath != null) {
            return filePath;
        } else {
            // 首先判断sdcard存不存在
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && PermssionUtils.checkPermision(ImRobotLib.getInstance().getmContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                MLog.i("had WRITE_EXTERNAL_STORAGE permission");
                filePath = ImRobotLib.getInstance().getmContext().getExternalFilesDir(null).getPath();
            } else {
                MLog.i("had not WRITE_EXTERNAL_STORAGE permission");

                filePath = ImRobotLib.getInstance().getmContext().getFilesDir().getPath();
            }

            MLog.i("voice path : " + filePath);
            return filePath;

        }

    }

    @Override
    public boolean isPlaying() {
        return voicePlayService.isPlaying();
    }

    @Override
    public boolean isRecording() {
        return voiceRecordUpload.isRecording();
    }

    /**
     * An empty path reports code 0 and returns without touching the player; otherwise any current
     * playback is stopped before the existence check, so a missing file still stops the sound that
     * was playing.
     */
    @Override
    public void startPlayVoice(String filePath, final PlayCallback playCallback) {
        // 校验下播放文件的有效性
        if (TextUtils.isEmpty(filePath)) {
            callBackPlayError(0, "filePath is null", playCallback);
            return;
        } else if (voicePlayService.isPlaying()) {
            voicePlayService.stopPlayVoice();
        }

        File voiceFile = new File(filePath);
        if (!voiceFile.exists()) {
            callBackPlayError(0, "file is not exist", playCallback);
        } else {
            // 直接开始播放
            voicePlayService.startPlayVoice(filePath, playCallback);
        }
    }

    @Override
    public void startPlayVoiceByUrl(String url, String space, final PlayCallback playCallback) {
        // 校验下url的有效性
        if (TextUtils.isEmpty(url)) {
            callBackPlayError(0, "url is null", playCallback);
            return;
        } else {
            // A URL without a slash has no last segment to turn into a local file name.
            if (!url.contains("/")) {
                callBackPlayError(0, "url is error 1", playCallback);
                return;
            }
        }
        // 组合成播放文件路径
        String fileNameStr = url.substring(url.lastIndexOf("/"));
        // The segment keeps its leading slash, so for url "x/y/b.amr" and cache folder "/files"
        // the local path is "/files/b.amr".
        final String filePathStr = voiceFileCache.getFilePath() + fileNameStr;

        MLog.i("play voice file : " + filePathStr);
        File file = new File(filePathStr);
        // A cached copy skips the download. Downloaded files are not passed to addFile here; they
        // join the cache list only when trimAction scans the folder.
        if (file.exists()) {
            // 本地文件存储
            startPlayVoice(filePathStr, playCallback);
        } else {
            MLog.i("download voice file : " + filePathStr);

            // 本地文件不存在，先下载到本地
            voiceFileTransfer.downloadFile(url, filePathStr, new FileTransferCallback() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFail(String fileId, String msg) {
                    // Download failures use code 0 with the transfer's own message.
                    callBackPlayError(0, msg, playCallback);
                }

                // Playback goes through startPlayVoice, which checks again that the file exists,
                // so a finish that leaves no file reports "file is not exist".
                @Override
                public void onFinish(String fileId, String url) {
                    // 下载成功后立即播放
                    startPlayVoice(filePathStr, playCallback);
                }
            });
        }

    }

    @Override
    public void startVoiceRecord(RecordParam param, final RecordCallback callback) {
        // A null param is reported with a null param argument; callback itself must be non-null.
        if (param == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(0, "param is null", null);
                }
            });
        } else {
            if (param.getFileId() == null) {
                // Defaults come from separate currentTimeMillis calls, so the file id and the file
                // name may differ, e.g. id "12345" with path "<folder>/voice12347.amr".
                param.setFileId(String.valueOf(System.currentTimeMillis()));
            }
            if (param.getFilePath() == null) {
                param.setFilePath(generatePath() + "/voice" + System.currentTimeMillis() + ".amr");
            }
            if (param.getExt1() == null) {
                param.setExt1("");
            }
            // The recorder starts before the path is cached. addFile runs later on the cache's own
            // thread and may delete the oldest files once the list passes the limit.
            voiceRecordUpload.startVoiceRecord(param, callback);
            // 录音开始后缓存本条录音
            voiceFileCache.addFile(param.getFilePath());
        }

    }

    @Override
    public void stopPlayVoice() {
        voicePlayService.stopPlayVoice();
    }

    @Override
    public void stopVoiceRecord() {
        voiceRecordUpload.stopVoiceRecord();
    }
}
