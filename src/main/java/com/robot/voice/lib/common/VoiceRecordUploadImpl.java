/*
 * Runs one recording at a time through a native recorder and turns its result into a
 * RecordCallback finish. startVoiceRecord takes audio focus, registers this object as RecFormc's
 * static callback, starts recording with EXT_STR and stores an AudioStatusCallback that captures
 * the caller's param and callback. The native result comes into ChatRobotRecordCallBack, which
 * wraps it in a MessageEvent with id 10086 and passes it to MessageEventSource; the constructor
 * registers this object with that source for the same id. handleMessageEvent then reports
 * STATUS_FINISH, which posts onVoiceRecordFinish with the text to the main thread. Each start
 * overwrites the stored callbacks, so only the latest caller is kept.
 */
package com.robot.voice.lib.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.robot.voice.lib.ImRobotLib;
import com.robot.voice.lib.RecFormc;
import com.robot.voice.lib.interfaces.AudioStatusCallback;
import com.robot.voice.lib.interfaces.MessageEventListener;
import com.robot.voice.lib.interfaces.RecordCallback;
import com.robot.voice.lib.model.MessageEvent;
import com.robot.voice.lib.model.RecordParam;
import com.robot.voice.lib.model.RespInfo;
import com.robot.voice.lib.model.VoiceFileInfo;
import com.robot.voice.lib.robotchart.RobotChartUiManager;
import com.robot.voice.lib.utils.VoiceUtil;
import com.fenberix.im.sdk.lib.YvLoginInit;

/**
 * <br> ================================================
 * <br> 录音服务
 * <br> =================================================
 */
public class VoiceRecordUploadImpl implements MessageEventListener {

    /**
     * Set by each startVoiceRecord and read by handleMessageEvent; null before the first start.
     */
    private AudioStatusCallback audioStatusCallback;
    private int Authpath = 0;
    private int send_type = SEND_VOICE_TEXT_RETURN_URL;

    //声音文字＋音量大小
    private RecordCallback mRecordCallback;
    /**
     * Status codes switched on in the AudioStatusCallback; STATUS_START_ERROR takes the default
     * branch and does nothing.
     */
    public static final int STATUS_START = 0;
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_START_ERROR = 2;
    private final static int SEND_VOICE_ONLY = 0; // 仅发送声音
    private final static int SEND_VOICE_TEXT_RETURN_URL = 1; // 发送声音并识别文字,并返回语音url
    private final static int SEND_VOICE_TEXT = 2; // 发送声音并识别文字
    /**
     * The ext argument of every native recording: the file it writes, in this app's cache folder.
     * RecordParam values are not passed down.
     */
    private String EXT_STR = "{\"ext\":\"" + ImRobotLib.getInstance().getmContext().getCacheDir().getPath() + "/im_sdk.amr\",\"tag\":\"WebActivity\"}";

    /**
     * Message what 0 is passed to mCallBackRecordFinish with whichever callback the latest start
     * stored; other values are ignored.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    mCallBackRecordFinish((VoiceFileInfo) msg.obj, mRecordCallback);
                    break;

            }
        }
    };

    private void callBackError(final int what, final String msg, final RecordParam param, final RecordCallback recordCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                recordCallback.onError(what, msg, param);
            }
        });
    }

    /**
     * Unlike mCallBackRecordFinish, this does not check for null, so recordCallback must be
     * non-null.
     */
    final void callBackRecordFinish(final VoiceFileInfo voiceFileInfo, final RecordCallback recordCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                recordCallback.onVoiceRecordFinish(voiceFileInfo);
            }
        });
    }

    /**
     * recordCallback must be non-null; it is called on the main thread without a check.
     */
    final void callBackRecordStart(final RecordParam param, final RecordCallback recordCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                recordCallback.onVoiceRecordStart(param);
            }
        });
    }

    /**
     * Volume updates tolerate a null callback.
     */
    private void callbackVolume(final int status, final float volume, final RecordCallback recordCallback) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordCallback != null) {
                    recordCallback.onRecordVolume(status, volume);
                }
            }
        });
    }

    private void mCallBackRecordFinish(final VoiceFileInfo voiceFileInfo, final RecordCallback recordCallback) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordCallback != null) {
                    recordCallback.onVoiceRecordFinish(voiceFileInfo);
                }
            }
        });
    }

    public VoiceRecordUploadImpl() {
        // Registers under the same event id that ChatRobotRecordCallBack publishes with.
        MessageEventSource.getSingleton().addLinstener(10086, this);

    }

    public boolean isRecording() {
        return true;

    }

    /**
     * The text is built from the resultHead bytes in the platform default charset. Any exception
     * is printed and swallowed, so such a failure produces no finish callback.
     */
    void ChatRobotRecordCallBack(int respCode, byte[] resultHead, int resultHeadSize, byte[] resultBody, int resultBodySize) {
        try {
            RespInfo respInfo = new RespInfo();
            respInfo.setResultBody(new String(resultHead));
            MessageEvent messageEvent = new MessageEvent(10086, respInfo);
            MessageEventSource.getSingleton().notifyMessageEvent(messageEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAudioRecord(String ext) {
        // The callback target is static and is assigned before the native start, so a result goes
        // to the instance that started most recently.
        RecFormc.recordCallBack = this;
        RecFormc.StartRobotRecord(ext);
    }

    public void stopVoiceRecord() {
        // Releases the audio focus taken at start. Any recognized text arrives through
        // ChatRobotRecordCallBack, not from this call.
        RecFormc.StopRobotRecord();
        VoiceUtil.muteAudioFocus(YvLoginInit.context, false);
    }

    public void startVoiceRecord(final RecordParam param, final RecordCallback recordCallback) {
        // Order: take focus, start the native recorder, post onVoiceRecordStart, then store the
        // callbacks that later receive the result.
        VoiceUtil.muteAudioFocus(YvLoginInit.context, true);
        startAudioRecord(EXT_STR);
        callBackRecordStart(param, recordCallback);
        mRecordCallback = recordCallback;
        Log.i("ContentValues", "startVoiceRecord: ");
        // One info object for each start; it is filled with text and url only when the finish
        // status arrives.
        final VoiceFileInfo voiceFileInfo = new VoiceFileInfo();
        setAudioStatusCallback(new AudioStatusCallback() {
            @Override
            public void onStatus(int status, String voiceText, String url) {
                switch (status) {
                    case STATUS_START:
                        callBackRecordStart(param, recordCallback);
                        break;
                    case STATUS_FINISH:
                        // The url here is whatever handleMessageEvent passes in.
                        voiceFileInfo.setText(voiceText);
                        voiceFileInfo.setUrl(url);
                        callBackRecordFinish(voiceFileInfo, recordCallback);
                        break;
                    case STATUS_START_ERROR:
                    default:
                        break;
                }

            }
        });

    }

    @Override
    public void handleMessageEvent(MessageEvent event) {
        try {
            String re = (String) event.getMessage().getResultBody();
            // Every 10086 event completes the current recording with placeholder url text. Before
            // the first recording the callback is null, and the empty catch drops the exception.
            audioStatusCallback.onStatus(STATUS_FINISH, re, "url c not creat");
        } catch (Exception e) {

        }
    }

    int openRobot() {
        // Returns -1 when goRobotView throws; otherwise it returns the id goRobotView gave.
        int id = -1;
        try {
            id = RobotChartUiManager.getInstance().goRobotView();
        } catch (Exception e) {
            Log.i("ContentValues", "openRobot: 打开机器人界面失败" + e.toString());
        }
        return id;
    }

    void setAudioStatusCallback(AudioStatusCallback mAudioStatusCallback) {
        // Holds a single callback; each call replaces the previous one.
        this.audioStatusCallback = mAudioStatusCallback;
    }

}
