/*
 * Finishes the activity once five minutes pass without a call to onActivity, by keeping at most
 * one delayed finish callback posted on the main looper. Every entry point first removes the
 * pending callback. onActivity and onResume therefore restart the countdown, while onPause and
 * shutdown cancel it.
 */
package com.pelvato.CustomUtil.util.QRcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页闲置 5 分钟（没有扫到任何码）后自动关闭，免得相机一直开着耗电。
 * 页面暂停时停止计时，恢复时重新计时。
 */
final class InactivityTimer {

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    /**
     * Main looper, so finish always runs on the UI thread whichever thread calls in.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    /**
     * 有动静（扫到码）时重新计时
     */
    void onActivity() {
        // Removing first keeps at most one finish pending.
        handler.removeCallbacks(finishRunnable);
        handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
    }

    void onPause() {
        handler.removeCallbacks(finishRunnable);
    }

    void onResume() {
        onActivity();
    }

    void shutdown() {
        handler.removeCallbacks(finishRunnable);
    }

}
