/*
 * Draws the scanning overlay above the camera preview, using the framing rectangle from a
 * CameraManager that must be set before anything is drawn. In scanning mode, onDraw shades the
 * area outside the frame, outlines it and paints four corners and a laser line. It then schedules
 * another redraw of the frame area, which animates the line. drawResultBitmap switches to result
 * mode: the shade darkens, the captured frame is shown inside the rectangle and no further redraws
 * are scheduled. drawViewfinder clears the bitmap and restarts the animation.
 */
package com.pelvato.CustomUtil.util.QRcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelvato.CustomUtil.util.QRcode.camera.CameraManager;

/**
 * 盖在相机预览上的取景框：框外半透明遮罩、框边角、上下移动的扫描线；
 * 扫到结果后在框内显示那一帧。
 */
public final class ViewfinderView extends View {

    /**
     * Delay between laser frames, about 50 redraws per second.
     */
    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int RESULT_MASK_COLOR = 0xb0000000;
    private static final int FRAME_COLOR = 0xffffffff;
    private static final int CORNER_COLOR = 0xff00c853;
    private static final int LASER_COLOR = 0xff00c853;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private Bitmap resultBitmap;
    /**
     * Distance of the laser below the frame top, advanced by 5 pixels on each draw.
     */
    private int laserOffset;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        // Uses the darker shade while a result is shown.
        paint.setColor(resultBitmap != null ? RESULT_MASK_COLOR : MASK_COLOR);
        // Four bands cover everything outside the frame: full-width bands above and below it, and
        // left and right strips between them.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (resultBitmap != null) {
            // 扫到的那一帧画在框内
            paint.setAlpha(0xff);
            // Scaled to fill the frame. Returning here skips the redraw request, so the laser
            // stays still until drawViewfinder is called.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            return;
        }

        // 框边
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        // 四角
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(CORNER_COLOR);
        // Corner arms scale with the frame: a frame 648 pixels wide gives 648 / 12 = 54, and the
        // length never drops below 8.
        int cornerLength = Math.max(8, frame.width() / 12);
        int cornerWidth = 6;
        // Each corner is two rectangles, a horizontal arm and a vertical arm, each cornerLength
        // long and cornerWidth thick.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // 扫描线，从上到下循环移动
        paint.setColor(LASER_COLOR);
        laserOffset += 5;
        // Wraps before the line can leave the frame: with a frame height of 648 the offset resets
        // once it reaches 644, so the 2-pixel line always stays above the bottom edge.
        if (laserOffset >= frame.height() - 4) {
            laserOffset = 0;
        }
        int laserTop = frame.top + 2 + laserOffset;
        // Inset by cornerWidth so the line does not cross the corner marks.
        canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth, laserTop + 2, paint);

        // Invalidates only the frame area, since the mask outside it does not change between laser
        // frames.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 清掉结果图，回到扫描状态
     */
    public void drawViewfinder() {
        resultBitmap = null;
        // The redraw restarts the laser, because onDraw posts the next frame again.
        invalidate();
    }

    /**
     * 扫到结果后，在框内显示那一帧
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

}
