/*
 * Runs a dedicated looper thread whose only handler is a DecodeHandler, and builds the decode
 * hints for it. The constructor fixes the barcode formats and the optional character set. run
 * prepares the looper, creates the handler on it and then releases a latch, so getHandler blocks
 * its caller until the handler exists. start must be called before getHandler, or the caller waits
 * forever.
 */
package com.pelvato.CustomUtil.util.QRcode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.pelvato.CustomUtil.util.QRcode.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：自带 Looper，在其上由 DecodeHandler 解码预览帧
 */
final class DecodeThread extends Thread {

    private final Handler resultHandler;
    private final CameraManager cameraManager;
    private final Map<DecodeHintType, Object> hints;
    /**
     * Counted down once in run, right after the handler is assigned.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /**
     * decodeFormats 为空时识别二维码、一维码和 DataMatrix
     */
    DecodeThread(Handler resultHandler, CameraManager cameraManager, Collection<BarcodeFormat> decodeFormats,
                 String characterSet) {
        this.resultHandler = resultHandler;
        this.cameraManager = cameraManager;
        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // EnumSet keeps formats unique, so format groups that overlap add each format only once.
        Collection<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            formats.addAll(DecodeFormatManager.ONE_D_FORMATS);
            formats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
            formats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        } else {
            formats.addAll(decodeFormats);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Without a character set the hint is left out and the reader falls back on its own
        // default.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    /**
     * 等线程的 Looper 建好后返回其上的 DecodeHandler
     */
    Handler getHandler() {
        try {
            // Waiting on the latch also makes the handler written in run visible to the calling
            // thread.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; in this case the returned handler may still be null.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Must come after Looper.prepare, since DecodeHandler takes the current thread's looper.
        handler = new DecodeHandler(resultHandler, cameraManager, hints);
        handlerInitLatch.countDown();
        // Blocks until the quit message stops the looper.
        Looper.loop();
    }

}
