/*
 * Shares a web page link to WeChat through the SDK's IWXAPI. sendWebPageToWX first calls
 * isWXAppSupport, which shows a toast and returns false when WeChat is missing or too old. Only
 * after that check passes does it build a web page message with a PNG thumbnail. It then sends the
 * message to the chosen scene, tagged with a transaction string from createTransaction.
 */
package com.privelio.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * The type Wei xin util.
 */
public class WeiXinUtil {
    public static void sendWebPageToWX(final Context context, IWXAPI api, int scene, final Bitmap thumb,
                                       final String title, final String webPageUrl, String transaction) {
        if (isWXAppSupport(context, api)) {
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = webPageUrl;

            WXMediaMessage msg = new WXMediaMessage();
            msg.title = title;
            // The thumbnail bitmap is recycled here, so the caller cannot use thumb after sharing.
            msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
            msg.mediaObject = webPage;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // An empty transaction prefix gives "WebPage" followed by the current milliseconds;
            // otherwise the prefix goes in front, so "share" gives "shareWebPage" followed by the
            // milliseconds.
            if (TextUtils.isEmpty(transaction)) {
                req.transaction = createTransaction("WebPage");
            } else {
                req.transaction = createTransaction(transaction + "WebPage");
            }
            req.message = msg;
            req.scene = scene;
            // send to weixin
            api.sendReq(req);
        }
    }

    private static String createTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    /**
     * 判断是否支持微信应用,如果不支持弹出Toast提示用户
     */
    public static boolean isWXAppSupport(Context context, IWXAPI api) {
        boolean isWxSupport = true;
        // Installation is checked before API support, so at most one toast appears.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShortToast(context, "需要安装微信才能分享");
            isWxSupport = false;
        } else if (!api.isWXAppSupportAPI()) {
            ToastUtil.showShortToast(context, "微信版本过低，请安装新版本");
            isWxSupport = false;
        }

        return isWxSupport;
    }


}
