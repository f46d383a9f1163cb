/*
 * Shows an int as text and can spin itself once around the X axis. setNumber and the flip are
 * separate calls, so callers that want animated changes must call both.
 */
package com.privelio.aunt.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示数字的TextView，数字变化时可播放翻转动画
 */
public class NumberView extends TextView {

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        setText(String.valueOf(number));
    }

    /**
     * 绕X轴翻转一周
     */
    public void startFlipAnimation() {
        // Going from 0 to 360 degrees ends at the starting orientation. Each call creates a new
        // animator, so a second call during a flip restarts it from 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotationX", 0f, 360f);
        animator.setDuration(600);
        animator.start();
    }
}
