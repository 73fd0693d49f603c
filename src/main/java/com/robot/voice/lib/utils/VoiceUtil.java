/*
 * Asks AudioManager for transient music focus or gives it up, and reports whether the system
 * answered granted.
 */
package com.robot.voice.lib.utils;

import android.content.Context;
import android.media.AudioManager;

public class VoiceUtil {
    /**
     * Takes the audio focus for a while (mute true) so that other sound pauses, or gives it back.
     * Returns whether the request was granted; false with no context.
     */
    public static boolean muteAudioFocus(Context context, boolean mute) {
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With a null listener, later focus changes are never reported back to the caller.
        int result = mute
                ? audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                : audioManager.abandonAudioFocus(null);
        // Any answer other than granted, a failed request included, gives false.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
