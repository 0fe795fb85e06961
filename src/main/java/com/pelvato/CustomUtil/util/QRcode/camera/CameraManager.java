/*
 * Owns the back camera for scanning and the geometry shared by the preview, the overlay and the
 * decoder. openDriver opens the camera, aligns its orientation with the display and picks the
 * preview size and focus mode. startPreview and stopPreview toggle the stream, and
 * requestPreviewFrame arms a one-shot callback that forwards one frame to the given handler.
 * getFramingRect computes the centred scanning rectangle in view coordinates and caches it until
 * the mode, manual size, surface size or camera changes. buildLuminanceSource turns a frame
 * upright and maps that rectangle onto it. Shared state is read and written under this instance's
 * lock, because frames arrive on the camera callback thread while other threads call in.
 */
package com.pelvato.CustomUtil.util.QRcode.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机：打开/关闭、预览、对焦、扫描框，并把预览帧交给解码线程。
 * 预览帧经 setOneShotPreviewCallback 取一帧，每次 requestPreviewFrame 只送一帧。
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();
    /**
     * Caps the preview at 1920 × 1080 = 2073600 pixels; larger sizes are skipped in setParameters.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Activity activity;
    private final Context context;
    private final SurfaceView surfaceView;
    private Camera camera;
    private boolean previewing;
    private String action;
    /** 相机画面相对屏幕要转的角度（0/90/180/270） */
    private int displayOrientation;
    /** 相机给出的预览尺寸（未旋转） */
    private Point previewSize;
    /** 屏幕（预览控件）尺寸，surfaceChange 时更新 */
    private Point screenResolution;
    private Rect framingRect;
    private int manualWidth;
    private int manualHeight;

    private Handler previewHandler;
    /**
     * The message code sent with the next frame, paired with previewHandler.
     */
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler;
            Point size;
            // Reads and clears the target under the lock, so each requestPreviewFrame yields at
            // most one message; the message itself is sent outside the lock.
            synchronized (CameraManager.this) {
                handler = previewHandler;
                size = previewSize;
                previewHandler = null;
            }
            if (handler != null && size != null) {
                // arg1 and arg2 are the unrotated preview width and height, which DecodeHandler
                // passes back into buildLuminanceSource.
                handler.obtainMessage(previewMessage, size.x, size.y, data).sendToTarget();
            }
        }
    };

    /**
     * The focus result is not used; resetAutoFocus only needs a callback to start a focus pass.
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };

    public CameraManager(Activity activity, Context context, SurfaceView surfaceView) {
        this.activity = activity;
        this.context = context;
        this.surfaceView = surfaceView;
    }

    /**
     * 打开后置相机并设好预览尺寸、方向和对焦方式
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // When a camera is already open, it keeps the current camera and its settings.
        if (camera != null) {
            return;
        }
        int cameraId = -1;
        int cameraOrientation = 90;   //查不到相机信息时按常见的横装后置相机
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first back-facing camera. If there is none, Camera.open() opens the default
        // camera and the orientation stays 90.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                cameraOrientation = info.orientation;
                break;
            }
        }
        Camera theCamera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
        if (theCamera == null) {
            throw new IOException("没有可用的相机");
        }
        try {
            theCamera.setPreviewDisplay(holder);
            // Camera sensor angle minus screen rotation, kept between 0 and 359. A sensor at 90
            // with the screen at rotation 0 gives 90; with the screen at rotation 90 it gives 0.
            displayOrientation = (cameraOrientation - displayRotation() + 360) % 360;
            theCamera.setDisplayOrientation(displayOrientation);
            setParameters(theCamera);
        } catch (IOException e) {
            // Releases the camera on failure so it is not left held; the camera field stays null.
            theCamera.release();
            throw e;
        } catch (RuntimeException e) {
            theCamera.release();
            throw e;
        }
        camera = theCamera;
        // Clears the cached rectangle so it is computed again for the new camera.
        framingRect = null;
    }

    private int displayRotation() {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private void setParameters(Camera theCamera) {
        Camera.Parameters parameters = theCamera.getParameters();
        Point screen = getScreenResolution();
        // 相机画面是横的，按转正前的方向比较宽高比
        boolean rotated = displayOrientation == 90 || displayOrientation == 270;
        // A 1080 × 1920 screen with orientation 90 is compared as 1920 × 1080, a ratio of about
        // 1.78.
        int screenW = rotated ? screen.y : screen.x;
        int screenH = rotated ? screen.x : screen.y;
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            float screenRatio = (float) screenW / screenH;
            float bestDiff = Float.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // Sizes over the pixel cap, such as 2560 × 1440, are skipped.
                if (size.width * size.height > MAX_PREVIEW_PIXELS) {
                    continue;
                }
                float diff = Math.abs((float) size.width / size.height - screenRatio);
                // A size wins when its aspect ratio is more than 0.01 closer to the screen's, or
                // when it is within 0.01 of the best so far and has more pixels. Against a 1.78
                // screen, 1920 × 1080 beats 1280 × 720 on area.
                if (best == null || diff < bestDiff - 0.01f
                        || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        // If no size qualifies, the camera keeps its default preview size.
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            // Continuous focus is preferred; with only auto focus, focusing happens when
            // resetAutoFocus is called.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        theCamera.setParameters(parameters);
        // 以相机实际采用的尺寸为准
        Camera.Size actual = theCamera.getParameters().getPreviewSize();
        // This is the frame size the preview callback reports and the size buildLuminanceSource
        // works with.
        previewSize = new Point(actual.width, actual.height);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * 可重复调用：已关闭时什么都不做
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            // Stops the preview before release, so the one-shot callback and any pending handler
            // are cleared.
            stopPreview();
            camera.release();
            camera = null;
        }
        framingRect = null;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Drops an armed one-shot callback before stopping.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        // Cleared even when not previewing, so a pending request never fires later.
        previewHandler = null;
    }

    /**
     * 取下一帧预览：帧到达后以 message 发给 handler，arg1/arg2 为帧宽高，obj 为 NV21 数据
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        // Without an open, previewing camera the request is dropped, and a caller waiting for a
        // frame receives no message.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 点按预览时重新对焦
     */
    public synchronized void resetAutoFocus() {
        if (camera != null && previewing) {
            try {
                // Cancels first so a focus pass already running does not clash with the new one.
                camera.cancelAutoFocus();
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                Log.w(TAG, "auto focus failed", e);
            }
        }
    }

    /**
     * 扫码模式：拣货(pick)和批量(batch_scann)扫的是商品条形码，扫描框改为扁长条
     */
    public synchronized void setAction(String action) {
        this.action = action;
        // Changing the mode invalidates the cached rectangle, so the next getFramingRect
        // recomputes it.
        framingRect = null;
    }

    /**
     * 调用方指定扫描框大小（像素），居中
     */
    public synchronized void setManualFramingRect(int width, int height) {
        manualWidth = width;
        manualHeight = height;
        // A new manual size invalidates the cached rectangle.
        framingRect = null;
    }

    public synchronized void surfaceChange(SurfaceHolder holder, int format, int width, int height) {
        // Zero sizes are ignored and the last known size is kept; a real change invalidates the
        // cached rectangle.
        if (width > 0 && height > 0) {
            screenResolution = new Point(width, height);
            framingRect = null;
        }
    }

    private Point getScreenResolution() {
        // Fallback order is the last surface size, then the laid-out SurfaceView size, then the
        // whole display size.
        if (screenResolution != null) {
            return screenResolution;
        }
        if (surfaceView != null && surfaceView.getWidth() > 0 && surfaceView.getHeight() > 0) {
            return new Point(surfaceView.getWidth(), surfaceView.getHeight());
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 扫描框，预览控件上的坐标
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            int width;
            int height;
            // A manual size wins over the mode and is clamped to the screen.
            if (manualWidth > 0 && manualHeight > 0) {
                width = Math.min(manualWidth, screen.x);
                height = Math.min(manualHeight, screen.y);
            } else if ("pick".equals(action) || "batch_scann".equals(action)) {
                // Bar mode is 4/5 of the width and one third as tall: on a 1080 × 1920 screen that
                // gives 864 × 288 at left 108, top 816.
                width = screen.x * 4 / 5;
                height = Math.min(width / 3, screen.y);
            } else {
                // The default is a square 3/5 of the shorter side: a 1080 × 1920 screen gives 648
                // × 648 at left 216, top 636.
                width = Math.min(screen.x, screen.y) * 3 / 5;
                height = width;
            }
            int left = (screen.x - width) / 2;
            int top = (screen.y - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /**
     * 把一帧预览转成扫描框内的亮度图：先按屏幕方向转正，再按扫描框裁剪。数据不足一帧时返回 null
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Rejects frames with fewer than width * height bytes, the size of the luminance plane.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        Rect frame;
        Point screen;
        int rotation;
        synchronized (this) {
            // Copies the rect and snapshots the screen size and rotation under the lock, so the
            // costly rotation can run outside it.
            frame = new Rect(getFramingRect());
            screen = getScreenResolution();
            rotation = displayOrientation;
        }
        byte[] luminance = rotate(data, width, height, rotation);
        boolean rotated = rotation == 90 || rotation == 270;
        // After a 90 or 270 degree turn, the frame's width and height swap.
        int w = rotated ? height : width;
        int h = rotated ? width : height;
        // 预览铺满控件，按比例换算扫描框
        int left = frame.left * w / screen.x;
        // Example: with a screen 720 wide and an upright frame 1080 wide, frame.left 144 maps to
        // 144 * 1080 / 720 = 216.
        int right = frame.right * w / screen.x;
        int top = frame.top * h / screen.y;
        int bottom = frame.bottom * h / screen.y;
        // Clamps the crop to the frame bounds.
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(w, right);
        bottom = Math.min(h, bottom);
        // If the crop is empty, the whole frame is decoded.
        if (right <= left || bottom <= top) {
            return new PlanarYUVLuminanceSource(luminance, w, h, 0, 0, w, h, false);
        }
        return new PlanarYUVLuminanceSource(luminance, w, h, left, top, right - left, bottom - top, false);
    }

    /**
     * 只取 Y 平面，顺时针转 rotation 度
     */
    private static byte[] rotate(byte[] data, int width, int height, int rotation) {
        if (rotation == 0) {
            // Returns the input array itself, which may be longer than width * height; the source
            // reads only the first width * height bytes.
            return data;
        }
        // Only the Y plane is copied, one byte per pixel.
        byte[] out = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                byte value = data[row + x];
                if (rotation == 90) {
                    // At 90 degrees, pixel (x, y) lands in row x, column height - 1 - y, of an
                    // image height pixels wide. With width 4 and height 2, pixel (0, 0) goes to
                    // index 1, the top-right.
                    out[x * height + (height - 1 - y)] = value;
                } else if (rotation == 180) {
                    out[(height - 1 - y) * width + (width - 1 - x)] = value;
                } else {
                    // At 270 degrees, pixel (x, y) lands in row width - 1 - x, column y.
                    out[(width - 1 - x) * height + y] = value;
                }
            }
        }
        return out;
    }
}
