/*
 * Handles the home-refresh local broadcast by only logging which page was asked for. Any real
 * refresh work has to be done by code that overrides onReceive.
 */
package com.privelio.aunt.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privelio.common.util.LogUtil;

/**
 * 刷新首页的广播接收器，action为"com.privelio.aunt.home.RefreshHomeReceiver"，
 * extra "refresh_page"指明要刷新的页面。HomeActivity继承它完成刷新。
 */
public class RefreshHomeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The null check prevents a crash if a null intent is delivered.
        LogUtil.d(context, "收到刷新首页广播：" + (intent == null ? null : intent.getStringExtra("refresh_page")));
    }
}
