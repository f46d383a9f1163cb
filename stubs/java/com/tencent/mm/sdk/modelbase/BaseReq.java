/*
 * Stand-in for the WeChat SDK (old open API, package com.tencent.mm.sdk), not the vendor's code.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 发给微信的请求
 */
public abstract class BaseReq {

    /** 请求的唯一标识，微信在响应中原样带回 */
    public String transaction;
}
