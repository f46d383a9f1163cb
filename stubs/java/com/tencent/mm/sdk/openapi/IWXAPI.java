/*
 * Stand-in for the WeChat SDK (old open API, package com.tencent.mm.sdk), not the vendor's code.
 * It holds only the members the app calls; WXAPIFactory gives the implementation.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 与微信通信的接口
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /**
     * Turns an intent sent by WeChat into a response for the handler. False when the intent does
     * not carry one.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
