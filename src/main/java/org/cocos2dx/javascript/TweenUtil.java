/*
 * Starts an endlessly repeating pulse on a view by animating scaleX and scaleY together from
 * `from` up to `to` and back to 1. It returns the running AnimatorSet so the caller can cancel it.
 */
package org.cocos2dx.javascript;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class TweenUtil {
    public static AnimatorSet fastScale(View vw) {
        // The default is a 150 ms cycle of 1 to 1.25 and back to 1.
        return fastScale(vw, 150, 1f, 1.25f);
    }

    public static AnimatorSet fastScale(View vw, int duration, float from, float to) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(vw, "scaleX", from, to, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(vw, "scaleY", from, to, 1f);
        // AnimatorSet has no repeat setting of its own, so INFINITE is set on each child. The
        // set's duration then applies to every cycle of both children.
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(duration);
        animSet.play(scaleXAnimator).with(scaleYAnimator);
        animSet.start();
        return animSet;
    }
}
