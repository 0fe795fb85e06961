/*
 * Gives scan feedback. updatePrefs reads the ringer mode and the VIBRATE permission and lazily
 * creates one ToneGenerator on the music stream; playBeepSoundAndVibrate acts on those settings,
 * and close releases the generator. Call updatePrefs before playing, because both flags start
 * false and nothing beeps or vibrates until it has run; after close, another updatePrefs creates a
 * new generator. All three methods are synchronized on the instance, so they can be called from
 * different threads.
 */
package com.pelvato.CustomUtil.util.QRcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.util.Log;

/**
 * 扫到码时响一声并振动。静音/振动模式下不响；没有振动权限时不振。
 */
final class BeepManager {

    private static final String TAG = BeepManager.class.getSimpleName();
    private static final int BEEP_DURATION_MS = 150;
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;
    private boolean playBeep;
    private boolean vibrate;

    BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 按当前铃声模式和权限决定是否响、是否振
     */
    synchronized void updatePrefs() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // With no AudioManager the beep is allowed; silent and vibrate ringer modes turn it off.
        playBeep = audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        vibrate = activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
        if (playBeep && toneGenerator == null) {
            // The hardware volume keys then adjust the music stream that the beep plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            try {
                // 80 is the volume on ToneGenerator's 0-100 scale.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            } catch (RuntimeException e) {
                // If creation fails, the scan goes on without sound.
                Log.w(TAG, "no tone generator", e);
                toneGenerator = null;
            }
        }
    }

    synchronized void playBeepSoundAndVibrate() {
        if (playBeep && toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION_MS);
            }
        }
    }

    synchronized void close() {
        if (toneGenerator != null) {
            // After release the field is nulled so that playing is skipped and updatePrefs can
            // create a new generator.
            toneGenerator.release();
            toneGenerator = null;
        }
    }

}
