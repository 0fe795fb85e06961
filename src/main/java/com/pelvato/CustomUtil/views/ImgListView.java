/*
 * A ListView whose header shows a picture scaled to the screen width; pulling down from the top
 * stretches the picture, and releasing springs it back. The picture comes from the headimage
 * attribute at construction, or later from setImageId or setImageBitmap, and each of these
 * rebuilds the header through initHead. onTouchEvent follows a drag that began while the header
 * was on screen, enlarges the header and its image matrix, and arms freshMode once the stretch
 * passes 1.4. On release it fires FreshListener.onFresh and posts BACK_SCALE to mHandler, which
 * shrinks the header step by step back to defaultMatrix. isFreshing stops a new refresh from being
 * armed until setOnFreshFinish is called.
 */
package com.pelvato.CustomUtil.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.ViewUtil;

public class ImgListView extends ListView {
    // 图片宽高
    private float imgWidth;
    /**
     * imgWidth and imgHeight are the picture size after scaling to the screen width, and every
     * drag and spring-back factor is computed against them.
     */
    private float imgHeight;
    private View headerView;
    private Bitmap bmp;
    /**
     * Message code that mHandler handles to run one step of the spring-back animation.
     */
    private static final int BACK_SCALE = 0;
    private ImageView imageView;
    // 是否有头部
    private boolean isHaveHead = false;
    // Y轴平移距离
    private float scaleY = 0;
    // 是否回滚
    private boolean isBacking = false;
    // 图片移动 Matrix
    private Matrix matrix = new Matrix();
    // 当前图片 Matrix
    private Matrix currentMatrix = new Matrix();
    // 默认图片 Matrix
    private Matrix defaultMatrix = new Matrix();
    private Context mContext;
    private int displayWidth;
    private int mImageId;
    /**
     * Set to MODE_DRAG on a down while the header is on screen and reset to 0 on up or on a second
     * pointer's up; only in drag mode do moves stretch the picture.
     */
    private int mode = 0;
    private final int MODE_DRAG = 1;
    private PointF startPoint = new PointF();
    private FreshListener mFreshListener;
    private ShowBallListener mShowBallListener;
    /**
     * Stays null for the one-argument constructor.
     */
    private AttributeSet attrs;
    // 下拉模式
    private int freshMode = 0;
    /**
     * True from the release that fires onFresh until setOnFreshFinish; while it is true,
     * stretching past 1.4 does not arm another refresh.
     */
    private boolean isFreshing = false;

    public ImgListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.attrs = attrs;
        initView();
    }

    public ImgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.attrs = attrs;
        initView();
    }

    public ImgListView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
    }

    // 设置图片
    public void setImageId(int id) {
        // The old header is removed before initHead adds a new one, so the list never holds two
        // picture headers.
        mImageId = id;
        bmp = BitmapFactory.decodeResource(getResources(), mImageId);
        if (isHaveHead) {
            removeHeaderView(headerView);
        }
        initHead();
    }

    /**
     * Works like setImageId but uses the caller's bitmap and leaves mImageId unchanged.
     */
    public void setImageBitmap(Bitmap bitmap) {
        bmp = bitmap;
        if (isHaveHead) {
            removeHeaderView(headerView);
        }
        initHead();
    }

    // 这里实现图片刷新数据的接口回调
    public void setFreshListener(FreshListener mFreshListener) {
        this.mFreshListener = mFreshListener;
    }

    // 显示底部等待球的回调
    public void setShowBallListener(ShowBallListener mShowBallListener) {
        this.mShowBallListener = mShowBallListener;
    }

    /**
     * The screen width is read first because initHead scales the picture to it.
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                dm);
        displayWidth = dm.widthPixels;
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.ImgListView);
        mImageId = ta.getResourceId(R.styleable.ImgListView_headimage, 0);
        ta.recycle();
        // A header is built here only when the headimage attribute gives a nonzero resource id.
        if (bmp == null && mImageId != 0) {
            bmp = BitmapFactory.decodeResource(getResources(), mImageId);
            initHead();
        }

    }

    /**
     * Scale is displayWidth divided by the bitmap width, pivoted at the top-left corner. Example:
     * a 1080 px screen and a 540x300 bitmap give scale 2, imgWidth 1080 and imgHeight 600.
     */
    private void initHead() {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.top_img, null);
        imageView = (ImageView) headerView.findViewById(R.id.imageView);
        if (bmp != null) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageBitmap(bmp);
        }
        float desWidth = displayWidth;
        float srcWidth = bmp.getWidth();
        //修改此处可以控制图片缩放的 宽度
        float scale = desWidth / srcWidth;

        matrix.setScale(scale, scale, 0, 0);
        imageView.setImageMatrix(matrix);
        // Saved so that the spring-back can restore exactly this resting scale.
        defaultMatrix.set(matrix);

        imgHeight = bmp.getHeight() * scale;
        imgWidth = bmp.getWidth() * scale;

        //这里修改图片imageView的高度，通过设定ViewUtil.dipToPixels(context, two)的参数，
        //进行图像显示Y轴缩放
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewUtil.dipToPixels(mContext, 100));
        // The first header height is 100 dp; drag and spring-back later replace these params with
        // sizes built from imgWidth and imgHeight.
        imageView.setLayoutParams(param);

        addHeaderView(headerView);
        // This flag gates the touch handling below and the header removal in the setters.
        isHaveHead = true;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isHaveHead) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            // 如果头部没有完全显示，return super, 不进行图片缩放
            case MotionEvent.ACTION_DOWN:
                // A down during spring-back starts no drag, so a new drag never snapshots a
                // half-shrunk matrix.
                if (isBacking) {
                    return super.onTouchEvent(ev);
                }
                int[] location = new int[2];
                imageView.getLocationInWindow(location);
                // A drag starts only when the header's top is at or below the window's top;
                // currentMatrix and startPoint anchor all later moves.
                if (location[1] >= 0) {
                    mode = MODE_DRAG;
                    currentMatrix.set(imageView.getImageMatrix());
                    startPoint.set(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mShowBallListener != null) {
                    mShowBallListener.showBall(false);
                }
                // isFreshing is set before onFresh, so a listener that calls setOnFreshFinish
                // straight away still ends with the flag cleared.
                if (mFreshListener != null && freshMode == 1) {
                    isFreshing = true;
                    freshMode = 0;
                    mFreshListener.onFresh();
                }
                // Posted even when nothing was stretched; with scaleY at 0 the handler only resets
                // the header to rest.
                mHandler.sendEmptyMessage(BACK_SCALE);
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    float moveY = ev.getY() - startPoint.y;
                    // Half of the finger's travel is added to the height. Example: imgHeight 600
                    // and moveY 400 give (200 + 600) / 600, about 1.33. The check below stops
                    // stretching once moveY passes imgHeight, which caps the factor at 1.5.
                    float scale = (moveY / 2 + imgHeight) / imgHeight;

                    if (imgHeight + moveY / 2 <= imgHeight * 1.5) {
                        matrix.set(currentMatrix);
                        // Drags back above the start point change neither the view nor scaleY.
                        if (moveY > 0) {
                            scaleY = moveY;
                            AbsListView.LayoutParams param = new AbsListView.LayoutParams((int) (imgWidth * scale),
                                    (int) (imgHeight * scale));
                            imageView.setLayoutParams(param);
                            // The pivot is the picture's horizontal centre at its top edge, so it
                            // grows downward and evenly to both sides.
                            matrix.postScale(scale, scale, imgWidth / 2, 0);
                            imageView.setImageMatrix(matrix);
                            // 显示正在加载 球
                            if (scale > 1.4) {
                                if (mShowBallListener != null) {
                                    mShowBallListener.showBall(false);
                                }
                            } else {
                                if (mShowBallListener != null) {
                                    mShowBallListener.showBall(true);
                                }
                            }
                        }
                        // With imgHeight 600, scale passes 1.4 only when moveY exceeds 480;
                        // dropping back below that disarms the refresh.
                        if (scale > 1.4) {
                            if (!isFreshing) {
                                freshMode = 1;
                            }
                        } else {
                            freshMode = 0;
                        }
                    }
                } else {
                    if (mShowBallListener != null) {
                        mShowBallListener.showBall(false);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a second finger ends the drag, so the finger that remains no longer
                // stretches the picture.
                mode = 0;
                break;
        }
        // Every event still reaches ListView, so scrolling goes on alongside the stretch.
        return super.onTouchEvent(ev);
    }

    /**
     * Each BACK_SCALE step scales by (scaleY / 2 + imgHeight) / imgHeight, sets scaleY to scaleY /
     * 2 - 1 and reposts after 10 ms. Example: imgHeight 600 and scaleY 400 give a factor of about
     * 1.33, then scaleY runs 199, 98.5 and so on down to about 1.14, and the next value, about
     * -0.43, ends the animation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BACK_SCALE) {
                float scale = scaleY / 2 + imgHeight;
                float back = scale / imgHeight;
                if (scaleY > 0) {
                    isBacking = true;
                    // Each step starts again from the matrix captured when the drag began, not
                    // from the previous step.
                    matrix.set(currentMatrix);
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams((int) (imgWidth * back),
                            (int) (imgHeight * back));
                    imageView.setLayoutParams(param);
                    matrix.postScale(back, back, imgWidth / 2, 0);
                    imageView.setImageMatrix(matrix);
                    scaleY = scaleY / 2 - 1;
                    mHandler.sendEmptyMessageDelayed(BACK_SCALE, 10);
                } else {
                    // The rest state is the scaled picture size with defaultMatrix; clearing
                    // isBacking lets the next down begin a drag.
                    scaleY = 0;
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams((int) imgWidth, (int) imgHeight);
                    imageView.setLayoutParams(param);
                    matrix.set(defaultMatrix);
                    imageView.setImageMatrix(matrix);
                    isBacking = false;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * onFresh is called once for each release made while a refresh is armed.
     */
    public interface FreshListener {
        void onFresh();
    }

    /**
     * Receives true while a drag is stretched 1.4 or less, and false past that, outside drag mode,
     * and on every release.
     */
    public interface ShowBallListener {
        void showBall(boolean visible);
    }

    /**
     * 结束刷新
     */
    public void setOnFreshFinish() {
        // Without this call, later stretches never arm another refresh.
        isFreshing = false;
    }
}
