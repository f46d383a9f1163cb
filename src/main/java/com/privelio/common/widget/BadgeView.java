/*
 * A red, rounded TextView that shows a count over a corner of another view. setTargetView puts the
 * target into a new FrameLayout that takes its place, then adds the badge on top. The FrameLayout
 * params set in the constructor place the badge, and setBadgeGravity changes them. The badge
 * starts hidden and shows only for positive counts.
 */
package com.privelio.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privelio.common.util.ColorUtil;

/**
 * 数字角标，显示在目标View的角上
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // The background radius is half of minSize, so a badge at the minimum size draws as a
        // circle and wider counts draw as a pill.
        int minSize = dp2px(16);
        setMinWidth(minSize);
        setMinHeight(minSize);
        setPadding(dp2px(4), 0, dp2px(4), 0);
        // 红色圆角背景，半径为高度一半
        ViewCompat.setBackground(this, ColorUtil.createRoundRectBackgroundByColor(Color.RED, Color.RED, 0, minSize / 2f));
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setVisibility(View.GONE);
    }

    /**
     * 把角标放到目标View上：目标在其父布局中换成一个FrameLayout，里面是目标和角标
     */
    public void setTargetView(View target) {
        // A view can have only one parent, so a badge moved to another target first leaves its old
        // container; that container stays in the layout.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);

        // The container takes the target's place and its layout params (size, margins, weight).
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
    }

    /**
     * 设置角标数字，0及以下时隐藏
     */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置角标在目标上的位置，如 Gravity.BOTTOM | Gravity.RIGHT
     */
    public void setBadgeGravity(int gravity) {
        // The cast holds because the constructor set FrameLayout params, and addView without
        // params keeps them.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
