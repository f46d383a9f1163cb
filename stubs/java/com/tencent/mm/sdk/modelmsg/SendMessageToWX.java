/*
 * Stand-in for the WeChat SDK (old open API, package com.tencent.mm.sdk), not the vendor's code.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 分享消息到微信
 */
public class SendMessageToWX {

    private SendMessageToWX() {
    }

    /**
     * Unlike the SDK's Req, there are no scene constants such as WXSceneTimeline, and scene is a
     * bare int.
     */
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0：会话，1：朋友圈 */
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
