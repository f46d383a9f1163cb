/*
 * Receives the results that the WeChat SDK sends back to the app and decides what happens next.
 * onCreate and onNewIntent both pass the current intent to IWXAPI.handleIntent, which calls
 * onResp, and every outcome shows a toast for its error code. A successful response whose
 * transaction contains ShareLeMa, for a logged-in user, is reported to the server. Depending on
 * the returned flags, a dialog then offers to set a password or to view the bill list. Every other
 * path closes the screen without a transition animation.
 */
package com.privelio.aunt.wxapi;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.aunt.R;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.member.view.InputMobileNumberActivity;
import com.privelio.aunt.money.view.BillListActivity;
import com.privelio.common.activity.BaseActivity;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.VolleyUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信客户端回调Activity
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate. onNewIntent only reaches an activity that already exists, so the
     * instance is always set by then.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest delivery, not
        // the one that started the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Holds the string resource for the toast. Every branch assigns it before the switch ends.
        int code;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                code = R.string.wx_error_code_success;
                // 操作成功
                if (resp.transaction != null && resp.transaction.contains("ShareLeMa")) {
                    if (UserManager.isLogin(this)) {
                        requestShareHomepage();
                    } else {
                        closeActivity();
                    }
                } else {
                    closeActivity();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                code = R.string.wx_error_code_cancel;
                // 用户取消该操作时关闭该页
                closeActivity();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                code = R.string.wx_error_code_deny;
                // 用户拒绝该操作时关闭该页
                closeActivity();
                break;
            default:
                code = R.string.wx_error_code_unknown;
                closeActivity();
                break;
        }
        // The toast is shown after closeActivity has already been requested. A toast is not tied
        // to the activity's window, so it still appears.
        Toast.makeText(this, code, Toast.LENGTH_LONG).show();
    }


    /**
     * 请求分享首页以回调
     */
    private void requestShareHomepage() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.doing));
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://api.example/NurseWebPhp/public/Api/app/common/share-homepage", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // A null body closes the screen just as a failed reply does.
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // optInt returns 0 when "code" is missing or not numeric, so such a reply
                        // takes the success branch.
                        int code = json.optInt("code");
                        if (code == 0) {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                // optString returns an empty string for a missing key. A missing
                                // share_alert_flag therefore closes the screen, and a missing
                                // change_passwd_flag leads to the view-coins dialog.
                                String shareAlertFlag = data.optString("share_alert_flag");
                                String changePasswordFlag = data.optString("change_passwd_flag");
                                handleShareResult(shareAlertFlag, changePasswordFlag);
                            } else {
                                closeActivity();
                            }
                        } else {
                            LogUtil.i(WXEntryActivity.this, "分享示例应用赚金币回调失败：" + json.optString("message"));
                            closeActivity();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        closeActivity();
                    }
                } else {
                    closeActivity();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Uses finish directly, so the exit animation runs here, unlike in closeActivity.
                finish();
            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // nId is always added because requestShareHomepage is only called for a logged-in
                // user.
                params.put("nId", UserManager.getId(WXEntryActivity.this));
                GlobalUtil.addCommonParams(WXEntryActivity.this, params);
                return params;
            }

        };
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 处理分享后的结果
     *
     * @param shareAlertFlag    分享弹出标识
     * @param changePasswdFlag  是否需要修改密码标识
     */
    private void handleShareResult(String shareAlertFlag, String changePasswdFlag) {
        // Only the exact value "1" shows a dialog; any other value, including an empty one, just
        // closes the screen.
        if ("1".equals(shareAlertFlag)) {

            AlertDialog alertDialog;
            // "0" offers to set a password. Any other value offers to view the bill list.
            if ("0".equals(changePasswdFlag)) {
                alertDialog = DialogUtil.showMessageDialog(this,
                        R.string.app_share_success,
                        R.string.app_share_result,
                        R.string.cancel,
                        R.string.member_set_password,
                        null,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(WXEntryActivity.this, InputMobileNumberActivity.class);
                                intent.putExtra("type", 3);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
            } else {
                alertDialog = DialogUtil.showMessageDialog(this,
                        R.string.app_share_success,
                        R.string.app_share_result2,
                        R.string.cancel,
                        R.string.view_le_coin,
                        null,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(WXEntryActivity.this, BillListActivity.class);
                                intent.putExtra("type", 0);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
            }

            // Dismissing the dialog by either button or by cancelling closes this screen. The
            // positive buttons start their activity before dismissing. If DialogUtil returns null,
            // no listener is attached and the screen stays open.
            if (alertDialog != null) {
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        closeActivity();
                    }
                });
            }
            // The refresh broadcast is sent as soon as the dialog is shown, without waiting for
            // the user's choice.
            GlobalUtil.sendRefreshHomeBroadcast(this, "member_center_fragment");
        } else {
            closeActivity();
        }
    }

    /**
     * 关闭该页
     */
    private void closeActivity() {
        finish();
        // Called right after finish so the closing transition runs with no animation.
        overridePendingTransition(0, 0);
    }

}
