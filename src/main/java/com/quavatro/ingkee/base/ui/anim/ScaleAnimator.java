/*
 * Builds and starts at once an animator that scales a view's X and Y from 1 to the given factor
 * and back to 1 over the given duration. The started animator is returned to the caller.
 */
package com.quavatro.ingkee.base.ui.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Scale animator
 * animator形式的缩放动画
 */
public class ScaleAnimator {


    /**
     * 动画效果实现
     */
    public static ObjectAnimator animateScale(View view, float scale, long duration) {
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("scaleX", 1f, scale, 1f);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("scaleY", 1f, scale, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, x, y);
        animator.setDuration(duration).start();
        return animator;
    }
}
