/*
 * An EditText that shows a clear icon in the right compound-drawable slot only while it is focused
 * and not empty. The icon is refreshed after every text change and every focus change. A tap
 * released over that slot empties the text, and the text watcher then removes the icon again.
 */
package com.privelio.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.privelio.common.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.icon_clear_default_normal);
        int width = clearDrawable.getIntrinsicWidth();
        int height = clearDrawable.getIntrinsicHeight();
        // A shape without a size has no intrinsic size: use the text size then.
        int textSize = (int) getTextSize();
        clearDrawable.setBounds(0, 0, width > 0 ? width : textSize, height > 0 ? height : textSize);

        // Added here, so it runs before the listeners that screens add: a screen that changes the
        // right icon in its own listener keeps its choice.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // The super constructor sets any XML text before the watcher exists, so this first call
        // applies the icon rule to that text.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP) {
            // 点击位置在右侧图标上时清空
            float x = event.getX();
            // The hit area runs from the start of the total right padding, which holds the icon,
            // to the inner padding edge. For a width of 400, padding of 10 and 40 px taken by the
            // icon with its spacing, a tap counts for x from 350 to 390.
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        // The event still reaches super, so the normal cursor and focus handling run after the
        // text is cleared.
        return super.onTouchEvent(event);
    }

    /**
     * 只替换右侧图标，保留左、上、下图标
     */
    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = isFocused() && length() > 0 ? clearDrawable : null;
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }
}
