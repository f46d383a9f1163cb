/*
 * Writes debug and info log lines tagged with the simple class name of the passed Context, so each
 * screen's lines carry its own class name.
 */
package com.privelio.common.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具，tag为调用者（Activity等）的类名
 */
public class LogUtil {

    public static void d(Context context, String msg) {
        Log.d(tag(context), String.valueOf(msg));
    }

    public static void i(Context context, String msg) {
        Log.i(tag(context), String.valueOf(msg));
    }

    private static String tag(Context context) {
        // getActivity() of a fragment that has left its activity gives null.
        return context != null ? context.getClass().getSimpleName() : "LogUtil";
    }
}
