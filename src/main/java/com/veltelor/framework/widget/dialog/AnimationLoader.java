/*
 * Builds a dialog's show and hide animations: each is a set of a scale around the view's centre
 * and a fade, with one shared interpolator and one duration. Showing takes 200 ms and hiding a
 * quicker 150 ms.
 */
package com.veltelor.framework.widget.dialog;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 弹窗的显示和消失动画
 */
public class AnimationLoader {

    /**
     * Grows from 80% to full size while fading in, around the view's centre.
     */
    public static AnimationSet getInAnimation(Context context) {
        return build(0.8f, 1f, 0f, 1f, 200);
    }

    /**
     * Shrinks to 80% while fading out, around the view's centre.
     */
    public static AnimationSet getOutAnimation(Context context) {
        return build(1f, 0.8f, 1f, 0f, 150);
    }

    private static AnimationSet build(float fromScale, float toScale, float fromAlpha, float toAlpha, long duration) {
        // Passing true makes both parts use the set's interpolator, and setDuration on the set
        // applies to both children, so the scale and the fade start and end together.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(duration);
        return set;
    }
}
