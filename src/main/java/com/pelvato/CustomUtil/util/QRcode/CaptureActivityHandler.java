/*
 * Runs on the main thread and steers scanning through three states: PREVIEW while a frame is being
 * decoded, SUCCESS after a result, and DONE once shut down. It owns the DecodeThread it starts and
 * asks CameraManager to deliver preview frames to that thread's handler. It gets decode_succeeded
 * or decode_failed back, then either passes the result to CaptureActivity.handleDecode or asks for
 * the next frame. Other messages return a result Intent and finish the activity, or open a URL.
 * quitSynchronously must be called before the activity goes away so that no late result reaches
 * it.
 */
package com.pelvato.CustomUtil.util.QRcode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.QRcode.camera.CameraManager;

import java.util.Collection;

/**
 * 扫码页主线程上的消息处理：开预览、向解码线程要帧、把解码结果交给 CaptureActivity.handleDecode
 */
final class CaptureActivityHandler extends Handler {

    private static final String TAG = CaptureActivityHandler.class.getSimpleName();

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet,
                           CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(this, cameraManager, decodeFormats, characterSet);
        decodeThread.start();
        // Starts in SUCCESS so that restartPreviewAndDecode below moves to PREVIEW and requests
        // the first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            if (state == State.DONE) {
                // Results that arrive after quitSynchronously are ignored.
                return;
            }
            // Leaving PREVIEW stops the frame loop: decode_failed no longer requests frames until
            // restart_preview arrives.
            state = State.SUCCESS;
            Bundle bundle = message.peekData();
            // The bitmap is optional; without a data bundle, null is passed.
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeHandler.BARCODE_BITMAP);
            activity.handleDecode((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {
            // 这一帧没扫到，再要一帧
            if (state == State.PREVIEW) {
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            }
        } else if (message.what == R.id.return_scan_result) {
            activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
            activity.finish();
        } else if (message.what == R.id.launch_product_query) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) message.obj));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no browser for " + message.obj);
            }
        }
    }

    /**
     * 停预览、结束解码线程，并丢掉还没处理的解码结果
     */
    void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread to finish, then carries on regardless.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
        // Drops results the decode thread posted before quitting, so handleDecode is not called
        // after shutdown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Restarts only from SUCCESS, so a repeated restart_preview while a frame is pending does
        // not request a second one.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            activity.drawViewfinder();
        }
    }

}
