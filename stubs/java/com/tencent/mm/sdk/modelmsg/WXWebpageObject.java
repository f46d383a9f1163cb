/*
 * Stand-in for the WeChat SDK (old open API, package com.tencent.mm.sdk), not the vendor's code.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * 网页类型的消息内容
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    /**
     * The SDK class also has a constructor taking the URL.
     */
    public String webpageUrl;
}
