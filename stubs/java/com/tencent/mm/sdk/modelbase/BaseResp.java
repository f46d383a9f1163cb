/*
 * Stand-in for the WeChat SDK (old open API, package com.tencent.mm.sdk), not the vendor's code.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 微信返回的响应
 */
public abstract class BaseResp {

    /** 错误码，见 ErrCode */
    public int errCode;

    /** 对应请求的 transaction */
    public String transaction;

    /**
     * Only three codes here; the WeChat SDK's ErrCode also defines ERR_COMM (-1), ERR_SENT_FAILED
     * (-3) and ERR_UNSUPPORT (-5).
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
