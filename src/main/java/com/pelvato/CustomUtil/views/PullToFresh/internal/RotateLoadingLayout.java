/*
 * Drives the pull-to-refresh header image: while pulling, the image is scaled in from nothing by
 * seeking two scale animations to a point that grows with the pull; on refresh it swaps in a frame
 * animation and starts it; on reset it stops that animation and restores the static first image.
 * The animFirst drawable is shared between refreshingImpl and resetImpl.
 */
package com.pelvato.CustomUtil.views.PullToFresh.internal;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pelvato.CustomUtil.R;
import com.pelvato.CustomUtil.util.PrintUtils;
import com.pelvato.CustomUtil.views.PullToFresh.PullToRefreshBase;

/**
 * 在拉伸刷新时,header的缩放及刷新动画
 * 
 */
public class RotateLoadingLayout extends LoadingLayout {

	public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
	}

	@Override
	protected void pullToRefreshImpl() {
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		// The pull ratio can exceed 1 when the header is dragged past its size; clamping keeps the
		// seek time within the 300 ms duration.
		if(scaleOfLayout > 1.0f){
			scaleOfLayout = 1.0f;
		}
		PrintUtils.logE("i = " + scaleOfLayout);
		// The animators are never started; setting the play time applies the value at that
		// instant. The time grows quadratically: ratio 0.5 gives 0.5 × (10 + 145) = 77 ms, and
		// ratio 1 gives 300 ms, which is full scale.
		ObjectAnimator.ofFloat(mHeaderImage,"scaleX",0f,1f).setDuration(300).setCurrentPlayTime((long)(scaleOfLayout * (10 + 290 * scaleOfLayout)));
		ObjectAnimator.ofFloat(mHeaderImage,"scaleY",0f,1f).setDuration(300).setCurrentPlayTime((long)(scaleOfLayout * (10 + 290 * scaleOfLayout)));
	}

	/**
	 * Runs a 300 ms animation from 1 to 0 that begins at the given fraction of its length, so 0.5
	 * starts at 150 ms. Each later animated value is copied into the view's alpha.
	 */
	public void rotateyAnimRun(final View view,float fraction) {
		final ObjectAnimator mAni = ObjectAnimator.ofFloat(view, "pc", 1.0f, 0.0f).setDuration(300);
		mAni.setCurrentPlayTime((long)(300 * fraction));
		mAni.start();
		mAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				view.setAlpha(cVal);
			}
		});
	}

	public void rotateyAnimRun2(final View view, float fraction) {
		final ObjectAnimator mAni = ObjectAnimator.ofFloat(view,"pcc",1.0f,0.0f).setDuration(300);
		mAni.setCurrentPlayTime((long)(fraction * 300));
		mAni.start();
		mAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				PrintUtils.logE("cVal = " + cVal);
				view.setScaleX(fraction);
				view.setScaleY(fraction);
			}
		});
	}

	public void propertyValuesHolder(View view, float fraction){
		PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha",1.0f,0.0f,1.0f);
		PropertyValuesHolder pvhB = PropertyValuesHolder.ofFloat("scaleX",1.0f,0.0f,1.0f);
		PropertyValuesHolder pvhC = PropertyValuesHolder.ofFloat("scaleY",1.0f,0.0f,1.0f);
		ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(view,pvhA,pvhB,pvhC).setDuration((int)(fraction * 300));
		mAnimator.start();
	}

	@Override
	protected void refreshingImpl() {
		// The frame animation is loaded once and cached; resetImpl clears the cache, so the next
		// refresh loads the resource again.
		if(animFirst == null){
			mHeaderImage.setImageResource(R.drawable.refreshing_anim);
			animFirst = (AnimationDrawable) mHeaderImage.getDrawable();
		}
		animFirst.start();
	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void resetImpl() {
		if(animFirst != null){
			animFirst.stop();
			animFirst = null;
		}
		mHeaderImage.setImageResource(R.drawable.pull_to_refresh_1);
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.pull_to_refresh_1;
	}

}
