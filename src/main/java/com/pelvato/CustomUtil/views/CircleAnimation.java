/*
 * Static helpers that rotate a view about its own centre: a one-shot rotation that keeps its final
 * angle, and an endless spin that can be cancelled.
 */
package com.pelvato.CustomUtil.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class CircleAnimation {
    /**
     * 描述：顺时针旋转角度.
     * 参数：rotation:如正负值，负数为逆时针到正数的正时针旋转
     */
    public static void startCWAnimation(View view, float rotation, float rotation2) {
        // No duration is set, so the Animation default is used. Fill-after leaves the view at
        // rotation2 degrees when it ends.
        RotateAnimation animation = new RotateAnimation(rotation, rotation2,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
    
    /**
     * 描述：开始旋转动画.
     * 
     * @param view
     */
    public static void startRotateAnimation(View view) {
        RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(1000);
        // Repeats without end at one full turn per second. Linear timing keeps the speed even
        // across each 360-degree wrap.
        ra.setRepeatCount(Animation.INFINITE);
        ra.setInterpolator(new LinearInterpolator());
        view.startAnimation(ra);
    }
    
    /**
     * 描述：关闭旋转动画.
     * 
     * @param view
     */
    public static void stopRotateAnmiation(View view) {
        // Cancels whatever animation the view currently holds, not only one started by
        // startRotateAnimation. With no animation, nothing happens.
        Animation a = view.getAnimation();
        if (a != null) {
            a.cancel();
        }
    }
    
}
