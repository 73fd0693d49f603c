/*
 * Manages a single MediaPlayer field. startPlayVoice first releases any current player, then
 * builds a new one, prepares it synchronously and starts it. Completion and error both release the
 * player again, so isPlaying turns false once a file ends.
 */
package com.robot.voice.lib.business2;

import android.media.MediaPlayer;

import com.robot.voice.lib.interfaces.PlayCallback;
import com.robot.voice.lib.interfaces.VoicePlayService;
import com.robot.voice.lib.utils.MLog;

/**
 * Plays one file at a time with MediaPlayer. Errors go to the PlayCallback.
 */
public class VoicePlayServiceImpl implements VoicePlayService {
    /**
     * Null whenever nothing is loaded; every path that ends playback releases the player and
     * clears this field.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void startPlayVoice(String filePath, final PlayCallback playCallback) {
        stopPlayVoice();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayVoice();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlayVoice();
                playCallback.onError(what, "play error " + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            MLog.i("play voice " + filePath);
        } catch (Exception e) {
            stopPlayVoice();
            // -1 marks an exception from setDataSource, prepare or start, as opposed to a
            // MediaPlayer error code.
            playCallback.onError(-1, e.toString());
        }
    }

    @Override
    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
