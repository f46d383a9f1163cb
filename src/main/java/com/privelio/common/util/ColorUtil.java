package com.privelio.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * The type Color util.
 */
public class ColorUtil {
    /**
     * 创建背景选择器
     *
     * @param normalColor         正常状态背景
     * @param focusedColor        有焦点状态背景
     * @param pressedColor        被按下状态背景
     * @param disableColor        不可用状态背景
     * @return state list drawable
     */
    public static StateListDrawable createBackground(final int normalColor, final int focusedColor,
                                                     final int pressedColor, final int disableColor) {
        Drawable normal = new ColorDrawable(normalColor);
        Drawable focused = new ColorDrawable(focusedColor);
        Drawable pressed = new ColorDrawable(pressedColor);
        Drawable disable = new ColorDrawable(disableColor);

        return createBackground(normal, focused, pressed, disable);
    }

    /**
     * 创建背景选择器
     *
     * @param context             the context
     * @param normalResId         正常状态背景
     * @param focusedResId        有焦点状态背景
     * @param pressedResId        被按下状态背景
     * @param disableResId        不可用状态背景
     * @return state list drawable
     */
    public static StateListDrawable createBackgroundByColorId(Context context, final int normalResId,
                                                              final int focusedResId, final int pressedResId, final int disableResId) {
        // getColor throws Resources.NotFoundException for an unknown id, so these ids must be
        // colour resources.
        Resources res = context.getResources();

        Drawable normal = new ColorDrawable(res.getColor(normalResId));
        Drawable focused = new ColorDrawable(res.getColor(focusedResId));
        Drawable pressed = new ColorDrawable(res.getColor(pressedResId));
        Drawable disable = new ColorDrawable(res.getColor(disableResId));

        return createBackground(normal, focused, pressed, disable);
    }

    /**
     * Create background state list drawable.
     *
     * @param normal   正常状态背景
     * @param focused  有焦点状态背景
     * @param pressed  被按下状态背景
     * @param disable  不可用状态背景
     * @return state list drawable
     */
    public static StateListDrawable createBackground(Drawable normal, Drawable focused,
                                         Drawable pressed, Drawable disable) {
        // StateListDrawable uses the first entry whose state set matches the view's current state,
        // so the order of addState calls decides the result.
        StateListDrawable stateListDrawable = new StateListDrawable();

        // focused、enabled必须放在首位，与pressed有冲突
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        // Pressed is checked after focused, so a view that is both focused and pressed shows the
        // focused drawable.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressed);

        // These entries match without requiring state_enabled.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focused);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);

        // A negative attribute means the state must be absent. This entry applies only to disabled
        // views that matched none of the entries above.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disable);
        // An empty state set matches every state, so it must stay last as the fallback. Anything
        // added after it would never be used.
        stateListDrawable.addState(new int[]{}, normal);

        return stateListDrawable;
    }

    /**
     * 创建背景选择器
     *
     * @param context             the context
     * @param normalResId         正常状态背景
     * @param focusedResId        有焦点状态背景
     * @param pressedResId        被按下状态背景
     * @param disableResId        不可用状态背景
     * @return state list drawable
     */
    public static StateListDrawable createBackgroundByResId(Context context, final int normalResId,
                                                            final int focusedResId, final int pressedResId, final int disableResId) {
        // A non-positive id gives a null drawable for that state instead of a resource lookup,
        // e.g. passing 0 for disableResId.
        Resources res = context.getResources();

        Drawable normal, focused, pressed, disable;
        normal = normalResId > 0 ? res.getDrawable(normalResId) : null;
        focused = focusedResId > 0 ? res.getDrawable(focusedResId) : null;
        pressed = pressedResId > 0 ? res.getDrawable(pressedResId) : null;
        disable = disableResId > 0 ? res.getDrawable(disableResId) : null;

        return createBackground(normal, focused, pressed, disable);
    }

    /**
     * 创建椭圆形背景
     *
     * @param argb    argb
     * @param padding the padding
     * @return drawable
     */
    public static Drawable createOvalBackgroundByColor(int argb, Rect padding) {
        // The oval fills the drawable bounds, so a square view shows a circle.
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable drawable = new ShapeDrawable(ovalShape);
        drawable.getPaint().setColor(argb);
        // Null padding leaves the drawable without padding.
        if (padding != null) {
            drawable.setPadding(padding);
        }

        return drawable;
    }

    /**
     * 创建矩形背景（支持圆角）
     *
     * @param argb        背景色
     * @param strokeColor 边框颜色
     * @param strokeWidth 边框宽度
     * @param radiusTL    左上角圆弧大小
     * @param radiusTR    右上角圆弧大小
     * @param radiusBR    右下角圆弧大小
     * @param radiusBL    左下角圆弧大小
     * @return rectangle background
     */
    public static Drawable createRoundRectBackgroundByColor(int argb, int strokeColor, int strokeWidth,
                                                            float radiusTL, float radiusTR, float radiusBR, float radiusBL) {
        // Corner radii come in x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Each corner here is circular, e.g. radiusTL=8 gives {8, 8, ...}.
        float[] radii = {radiusTL, radiusTL, radiusTR, radiusTR, radiusBR, radiusBR, radiusBL, radiusBL};

        // Both gradient colours are the same, so the fill is a solid argb colour.
        GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{argb, argb});
        mDrawable.setShape(GradientDrawable.RECTANGLE);
        mDrawable.setGradientRadius(270);
        mDrawable.setStroke(strokeWidth, strokeColor);

        // Per-corner radii replace any single corner radius.
        mDrawable.setCornerRadii(radii);

        return mDrawable;
    }

    /**
     * 创建矩形背景（支持圆角）
     *
     * @param argb        背景色
     * @param strokeColor 边框颜色
     * @param strokeWidth 边框宽度
     * @param radius      圆角大小
     * @return rectangle background
     */
    public static Drawable createRoundRectBackgroundByColor(int argb, int strokeColor, int strokeWidth, float radius) {
        // Same radius on all four corners.
        return createRoundRectBackgroundByColor(argb, strokeColor, strokeWidth, radius, radius, radius, radius);
    }

    /**
     * 创建矩形背景选择器（支持圆角）
     *
     * @param normalColor          正常状态背景
     * @param focusedColor         有焦点状态背景
     * @param pressedColor         被按下状态背景
     * @param disableColor         不可用状态背景
     * @param strokeColor          边框颜色
     * @param topLeftRadius        左上角圆弧大小
     * @param topRightRadius       右上角圆弧大小
     * @param bottomRightRadius    右下角圆弧大小
     * @param bottomLeftRadius     左下角圆弧大小
     * @return state list drawable
     */
    public static StateListDrawable createRoundRectBackground(int normalColor, int focusedColor,
                                                              int pressedColor, int disableColor, int strokeColor,
                                                              float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {

        // Every state uses the same stroke colour and a fixed stroke width of 1 px. Only the fill
        // colour differs.
        Drawable normal = ColorUtil.createRoundRectBackgroundByColor(normalColor, strokeColor, 1,
                topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);

        Drawable focused = ColorUtil.createRoundRectBackgroundByColor(focusedColor, strokeColor, 1,
                topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);

        Drawable pressed = ColorUtil.createRoundRectBackgroundByColor(pressedColor, strokeColor, 1,
                topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);

        Drawable disable = ColorUtil.createRoundRectBackgroundByColor(disableColor, strokeColor, 1,
                topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);

        return createBackground(normal, focused, pressed, disable);
    }

    /**
     * 创建矩形背景选择器（支持圆角）
     *
     * @param normalColor          正常状态背景
     * @param focusedColor         有焦点状态背景
     * @param pressedColor         被按下状态背景
     * @param disableColor         不可用状态背景
     * @param strokeColor          边框颜色
     * @param radius               圆角大小
     * @return state list drawable
     */
    public static StateListDrawable createRoundRectBackground(int normalColor, int focusedColor,
                                                              int pressedColor, int disableColor, int strokeColor, float radius) {
        // Uniform-corner variant of the method above.
        return createRoundRectBackground(normalColor, focusedColor, pressedColor, disableColor, strokeColor,
                radius, radius, radius, radius);
    }
}
