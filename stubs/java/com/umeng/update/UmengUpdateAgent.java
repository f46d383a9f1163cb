/*
 * Stand-in for Umeng's update agent (com.umeng.update), not the vendor's code. It stands in for
 * the update service too: it never finds an update.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * 检查应用更新
 */
public class UmengUpdateAgent {

    public static void update(Context context) {
        // Only logs at info level; unlike the real agent, it makes no network check and shows no
        // dialog.
        Log.i("UmengUpdateAgent", "no update available");
    }
}
