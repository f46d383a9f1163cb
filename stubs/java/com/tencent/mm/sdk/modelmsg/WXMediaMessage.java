/*
 * Stand-in for the WeChat SDK (old open API, package com.tencent.mm.sdk), not the vendor's code.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * 分享到微信的消息
 */
public class WXMediaMessage {

    /**
     * The SDK class also has a description field and a constructor taking the media object, and
     * this stub has neither.
     */
    public String title;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** 消息内容，如 WXWebpageObject */
    public interface IMediaObject {
    }
}
