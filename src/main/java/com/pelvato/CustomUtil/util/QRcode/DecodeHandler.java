/*
 * Decodes camera preview frames on the thread that builds it, and reports each outcome to a result
 * handler. A decode message carries the frame bytes in obj and the width and height in arg1 and
 * arg2. CameraManager turns the frame upright and crops it to the scanning frame. The crop is then
 * binarized and run through one MultiFormatReader set up with the given hints. A hit sends
 * decode_succeeded with the Result and a greyscale bitmap of the cropped region; any other outcome
 * sends decode_failed. A quit message stops the looper, and after that later messages are ignored.
 */
package com.pelvato.CustomUtil.util.QRcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.QRcode.camera.CameraManager;

import java.util.Map;

/**
 * 在解码线程上解码预览帧：成功发 decode_succeeded（obj 为 Result，data 里带扫描框内的灰度图），
 * 失败发 decode_failed，都发给 CaptureActivityHandler
 */
final class DecodeHandler extends Handler {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final Handler resultHandler;
    private final CameraManager cameraManager;
    private final MultiFormatReader multiFormatReader;
    private boolean running = true;

    DecodeHandler(Handler resultHandler, CameraManager cameraManager, Map<DecodeHintType, Object> hints) {
        // Binds to the looper of the calling thread, so the constructor has to run on the decode
        // thread after its Looper is prepared.
        super(Looper.myLooper());
        this.resultHandler = resultHandler;
        this.cameraManager = cameraManager;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        // After quit, frames still in the queue are dropped and no reply is sent for them.
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        // Null when the frame buffer is shorter than width times height; that case falls through
        // to decode_failed.
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // 这一帧没有可识别的码
            } finally {
                // Clears the reader's per-decode state so the next frame starts fresh, whether or
                // not this frame decoded.
                multiFormatReader.reset();
            }
        }
        if (rawResult != null) {
            Message message = Message.obtain(resultHandler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // Built from the same cropped source that was decoded, so the image matches what the
            // reader saw.
            bundle.putParcelable(BARCODE_BITMAP, toBitmap(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
        }
    }

    /**
     * 扫描框内的灰度图，可在其上画识别点（可变位图）
     */
    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        // Width, height and matrix describe only the cropped region, not the whole preview frame.
        int width = source.getWidth();
        int height = source.getHeight();
        byte[] matrix = source.getMatrix();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // The mask turns the signed byte into a value from 0 to 255.
            int grey = matrix[i] & 0xff;
            // Copies grey into R, G and B at full alpha: grey 0x80 gives 0x80 * 0x010101 =
            // 0x808080, which becomes 0xff808080.
            pixels[i] = 0xff000000 | (grey * 0x00010101);
        }
        // createBitmap returns a mutable ARGB_8888 bitmap, so points can later be drawn on it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
