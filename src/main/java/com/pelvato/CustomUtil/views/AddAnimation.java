/*
 * Plays a short flying dot from one screen point to another. setAnim adds a small red circle to
 * the window's decor view at the start point. It animates the circle with two translations run
 * together for 550 ms: a linear horizontal move and an anticipating vertical move. When the set
 * ends, a message to the handler hides the dot, removes it while other children remain, and calls
 * the finish listener. setAnim casts the context to Activity, so it needs one.
 */
package com.pelvato.CustomUtil.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.ViewUtil;

public class AddAnimation {

    public OnAnimFinish onAnimFinishListener;
    private ViewGroup windowView;
    private Context mContext;
    /**
     * Built in the constructor, so it is tied to the constructing thread's looper. Message 102
     * carries the ImageView to tidy up.
     */
    private Handler mHandler;

    public AddAnimation( Context context)
    {
	    this.mContext = context;
	   	mHandler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case 102:
	                    ImageView mImageView = (ImageView) msg.obj;
	                    if (mImageView != null) {
	                        mImageView.setVisibility(View.GONE);
	                    }
                    	// The dot is removed only while the decor view has more than one child, so
                    	// the decor view is never emptied.
                    	if(windowView.getChildCount() > 1) { // 只保留1个
			                windowView.removeView(mImageView);
			            }
	                    
	                    if(onAnimFinishListener != null) {
	                    	onAnimFinishListener.onAnimFinish();
	                    }
		            }
		        }
	    	};
    }
    
    /**
     * @Title: addViewToAnimLayout 
     * @Description: 将它的布局参数设定为预设的高和宽，并放到起始位置
     * @return View 设置好布局参数的视图
     */
    private View addViewToAnimLayout(final View view, int[] location) {
        final int x = location[0];
        final int y = location[1];
        // The dot is a fixed 10 x 10 dp view placed by margins at the start location. That
        // location is treated as coordinates within the decor view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewUtil.DipToPixels(mContext,10), ViewUtil.DipToPixels(mContext,10));
        
        params.leftMargin = x;
        params.topMargin = y;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * @Title: setAnim 
     * @Description: 动画过程 
     */
    public void setAnim( int[] start_location, int[] end_location, double area)
    {
        //最外层界面
        windowView = (ViewGroup) ((Activity)mContext).getWindow().getDecorView();
        
        final ImageView mImageView = new ImageView(mContext);
        mImageView.setBackground((mContext.getResources().getDrawable(R.drawable.shape_red_circle)));
        windowView.addView(mImageView);
        View view = addViewToAnimLayout(mImageView, start_location);
        
        int startX;
        int endX = end_location[0];
        // Horizontal travel is end minus start plus half of area. The int cast is applied before
        // halving, e.g. start x 100, end x 400, area 60.7 gives 300 + 30 = 330 px.
        startX = 0 - start_location[0] + endX + (int)area/2;
        TranslateAnimation localTranslateAnimation = new TranslateAnimation(0F, startX, 0F, 0F);
        localTranslateAnimation.setInterpolator(new LinearInterpolator());
        localTranslateAnimation.setRepeatCount(0);
        localTranslateAnimation.setFillAfter(true);
        
        int startY;
        int endY = end_location[1];
        // Vertical travel is simply end minus start. The anticipate interpolator first pulls the
        // dot slightly the opposite way before it heads there.
        startY = endY - start_location[1];
        
        TranslateAnimation localTranslateAnimation2 = new TranslateAnimation(0F, 0F, 0F, startY); 
        localTranslateAnimation2.setInterpolator(new AnticipateInterpolator());
        localTranslateAnimation2.setRepeatCount(0);
        localTranslateAnimation.setFillAfter(true);
        
        // false lets each child keep its own interpolator. The set's 550 ms duration is applied to
        // both children.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(localTranslateAnimation2);
		set.addAnimation(localTranslateAnimation);
        set.setDuration(550);
        view.startAnimation(set);
        
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				if (mImageView != null) {
					mImageView.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
                // The cleanup runs through the handler message instead of inside this callback;
                // the handler then hides the dot and notifies the listener.
                Message msg = new Message();
                msg.what = 102;
                msg.obj = mImageView;
                mHandler.sendMessage(msg);
			}
		});
    
    }
    /**
     * 动画完成事件处理接口
     */
    public interface OnAnimFinish {
        void onAnimFinish();
    }
    
    /**
     * The listener is called once per finished animation, on the handler's thread. A null listener
     * is simply skipped.
     */
    public void setOnAnimFinishListener(OnAnimFinish onAnimFinishListener) {
        this.onAnimFinishListener = onAnimFinishListener;
    }
}
