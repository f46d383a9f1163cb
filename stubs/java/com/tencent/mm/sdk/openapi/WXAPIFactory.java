/*
 * Stand-in for the WeChat SDK (old open API, package com.tencent.mm.sdk), not the vendor's code.
 * It also stands in for the WeChat app itself: WeChat counts as installed and supported, and every
 * request succeeds. sendReq keeps the request (getLastRequest) and answers as WeChat does, by
 * starting <app package>.wxapi.WXEntryActivity with the result in the extras EXTRA_ERR_CODE (0) and
 * EXTRA_TRANSACTION (the request's transaction). handleIntent turns such an intent back into a
 * response for the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * 获取IWXAPI实例的工厂
 */
public class WXAPIFactory {

    /** Intent extra (int) with the response's errCode. */
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    /** Intent extra (String) with the response's transaction. */
    public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    private static BaseReq lastRequest;

    /**
     * appId is ignored here, unlike in the SDK.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }

    /**
     * The last request any IWXAPI of this stand-in sent, or null.
     */
    public static BaseReq getLastRequest() {
        return lastRequest;
    }

    private static class StandInWXAPI implements IWXAPI {
        private final Context context;

        StandInWXAPI(Context context) {
            Context appContext = context.getApplicationContext();
            this.context = appContext != null ? appContext : context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastRequest = req;
            // WeChat answers by starting the app's callback activity with the result.
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(packageName, packageName + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            // Always a SendMessageToWX.Resp, whatever the request was; the SDK builds the response
            // type that matches the command WeChat reports.
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
