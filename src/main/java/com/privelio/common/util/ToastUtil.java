package com.privelio.common.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * The type Toast util.
 */
public class ToastUtil {
    /**
     * 显示Toast
     *
     * @param context  the context
     * @param text the text
     * @param duration the duration
     */
    public static void showToast(Context context, @NonNull CharSequence text, int duration) {
        // Must be called on a thread with a Looper, normally the main thread. duration is
        // Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, text, duration).show();
    }

    /**
     * 显示Toast
     *
     * @param context    the context
     * @param resId   the text id
     * @param duration   the duration
     */
    public static void showToast(Context context, @StringRes int resId, int duration) {
        // resId must be a valid string resource. An unknown id throws Resources.NotFoundException.
        Toast.makeText(context, context.getString(resId), duration).show();
    }

    /**
     * 显示短时间toast
     *
     * @param context the context
     * @param text    the text
     */
    public static void showShortToast(Context context, @NonNull CharSequence text) {
        // The int overloads take a string resource id, so an int argument is never shown as its
        // digits.
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示短时间toast
     *
     * @param context the context
     * @param resId   the text id
     */
    public static void showShortToast(Context context, @StringRes int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示长时间toast
     *
     * @param context    the context
     * @param text  the text
     */
    public static void showLongToast(Context context, @NonNull CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    /**
     * 显示长时间toast
     *
     * @param context    the context
     * @param resId  the text id
     */
    public static void showLongToast(Context context, @StringRes int resId) {
        showToast(context, resId, Toast.LENGTH_LONG);
    }

}
