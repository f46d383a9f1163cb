/*
 * Shows one grab order passed in through the launching intent and lets the user sign up for it,
 * share it to WeiXin or invite another nurse by SMS. onCreate binds the views and then fills them
 * from the order in loadOrderDetail, with the presenter rendering tags, publish time and the join
 * list. Clicks go through onClick. A sign-up attempt by a logged-out user detours through
 * LoginActivity and resumes in onActivityResult. A successful sign-up updates the button, the join
 * list and the count in place, and sets RESULT_OK for the caller. The SMS invite is posted with
 * Volley and reported by toast.
 */
package com.privelio.aunt.home.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privelio.aunt.R;
import com.privelio.aunt.common.LeBaseActivity;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.home.bean.GrabJoinInfo;
import com.privelio.aunt.home.bean.GrabOrderInfo;
import com.privelio.aunt.home.presenter.GrabOrderPresenter;
import com.privelio.aunt.member.view.LoginActivity;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.util.WeiXinUtil;
import com.privelio.common.widget.FlowLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class GrabOrderDetailActivity extends LeBaseActivity implements View.OnClickListener {

    /**
     * Tags the login request so that onActivityResult can tell its result apart and resume the
     * sign-up.
     */
    private static final int REQUEST_CODE_LOGIN = 1000;// 注册登录的返回code

    @Bind(R.id.tv_order_id)
    TextView tvOrderId;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_date_time)
    TextView tvDateTime;
    @Bind(R.id.fl_tag)
    FlowLayout flTag;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_join_count)
    TextView tvJoinCount;
    @Bind(R.id.ll_join_detail)
    LinearLayout llJoinDetail;
    @Bind(R.id.ll_join)
    LinearLayout llJoin;
    @Bind(R.id.ll_report_to_wei_xin)
    LinearLayout llReportToWeiXin;
    @Bind(R.id.btn_grab_order)
    Button btnGrabOrder;
    @Bind(R.id.btn_grab_for_others)
    Button btnGrabOrderForOthers;
    @Bind(R.id.ll_grab_order)
    LinearLayout llGrabOrder;
    @Bind(R.id.tv_finish_nurse)
    TextView tvFinishNurse;

    /**
     * Created in loadOrderDetail and used for both rendering and the sign-up request, so it must
     * exist before any click is handled.
     */
    private GrabOrderPresenter grabOrderPresenter;

    /**
     * The order taken from the intent extra "orderInfo". It may be null if the extra is missing,
     * in which case the detail views keep their layout defaults.
     */
    private GrabOrderInfo grabOrderInfo;

    /**
     * WeiXin API handle, registered in loadOrderDetail and used only by shareToWeiXin.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, and binding must finish before
        // loadOrderDetail touches any bound field.
        setContentView(R.layout.activity_grab_order_detail);
        ButterKnife.bind(this);
        initToolBar(true);
        loadOrderDetail();
    }

    /**
     * Fills every view from grabOrderInfo, then wires the click listeners. The listeners are
     * registered even when the order is null.
     */
    private void loadOrderDetail() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        grabOrderInfo = (GrabOrderInfo) getIntent().getSerializableExtra("orderInfo");
        grabOrderPresenter = new GrabOrderPresenter(this);
        if (grabOrderInfo != null) {
            setTitle(grabOrderInfo.getOrderType());
            tvOrderId.setText(getString(R.string.home_order_num_title) + grabOrderInfo.getOrderId());
            tvTitle.setText(grabOrderInfo.getOrderType());
            grabOrderPresenter.showOrderTag(flTag, grabOrderInfo.getTagList());
            tvContent.setText(grabOrderInfo.getContent());
            grabOrderPresenter.showPublishTime(tvDateTime, grabOrderInfo);
            grabOrderPresenter.showJoinInfo(llJoin, tvJoinCount, llJoinDetail,
                    grabOrderInfo.getJoinInfoList(), getString(R.string.grab_order_join_info3), grabOrderInfo.getGrabCount());
            // When getLmMangs() is 1, the sign-up panel stays and the button state depends on
            // login and join status. Any other value hides the panel and shows the finished-nurse
            // text instead.
            if (grabOrderInfo.getLmMangs() == 1) {
                if (UserManager.isLogin(this) && !grabOrderInfo.isJoinValid()) { // 已登录并且报名成功
                    btnGrabOrder.setEnabled(false);
                    btnGrabOrder.setText(R.string.registration_success);
                } else { // 还未登录(包括报名失败)
                    btnGrabOrder.setEnabled(true);
                    btnGrabOrder.setText(R.string.registration_grab);
                }
            } else {
                tvFinishNurse.setVisibility(View.VISIBLE);
                llGrabOrder.setVisibility(View.GONE);
                tvFinishNurse.setText(String.format(getString(R.string.grab_order_finished2), grabOrderInfo.getFinishNurse()));
            }
        }
        // 注册监听事件
        llReportToWeiXin.setOnClickListener(this);
        btnGrabOrder.setOnClickListener(this);
        btnGrabOrderForOthers.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes the three registered views by id. Any other id is ignored.
        switch (v.getId()){
            case R.id.ll_report_to_wei_xin:
                shareToWeiXin();
                break;
            case R.id.btn_grab_order:
                // A logged-out user is sent to log in first. The sign-up is retried only after
                // that activity returns RESULT_OK.
                if (UserManager.isLogin(this)) {
                    grabOrder();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("from", "GrabOrder");
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.btn_grab_for_others:
                showInviteOtherNurseDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE_LOGIN triggers the sign-up. A cancelled login
        // leaves the screen unchanged.
        if (resultCode  == RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGIN) {
                grabOrder();
            }
        }
    }

    /**
     * Sends the sign-up through the presenter. Only the success callback is handled here, so a
     * failed request leaves the button enabled for another try.
     */
    private void grabOrder() {
        grabOrderPresenter.grabOrder(grabOrderInfo, new GrabOrderPresenter.SuccessListener() {
            @Override
            public void onSuccessResponse(BaseResponse baseResponse) {
                // Lets the launching screen know a sign-up happened, so it can react when this
                // screen closes.
                setResult(RESULT_OK);// 表示报名成功
                btnGrabOrder.setEnabled(false);
                btnGrabOrder.setText(R.string.registration_success);
                // 刷新报名列表
                llJoin.setVisibility(View.VISIBLE); // 首个报名时报名栏原本隐藏
                GrabJoinInfo grabJoinInfo = grabOrderPresenter.createGrabSuccessJoinInfo();
                View joinView = grabOrderPresenter.initGrabJoinInfoView(LayoutInflater.from(GrabOrderDetailActivity.this), llJoinDetail, grabJoinInfo);
                llJoinDetail.addView(joinView, 0); // 插到第一位
                // The new entry goes in at index 0, so the list shows at most three entries. For
                // example, three entries plus the new one makes four, and index 3, the oldest
                // shown, is dropped.
                if (llJoinDetail.getChildCount() == 4) { // 总数为四个需要移除最后一个
                    llJoinDetail.removeViewAt(3);
                }
                // The count comes from the order's original grab count plus one. For example, a
                // stored count of 5 shows 6. Disabling the button above keeps this from running
                // twice on one screen.
                tvJoinCount.setText(String.format(getString(R.string.grab_order_join_info3), grabOrderInfo.getGrabCount() + 1));
                // 显示成功提示框
                DialogUtil.showMessageDialog(GrabOrderDetailActivity.this, getString(R.string.registration_success),
                        baseResponse.getMessage(), getString(R.string.i_know), null);
            }
        });
    }

    /**
     * Builds the invite dialog by hand so that the positive button can keep the dialog open while
     * the number is invalid.
     */
    private void showInviteOtherNurseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.grab_order_for_who);
        builder.setMessage(R.string.plz_input_her_mobile_number);
        View view = LayoutInflater.from(this).inflate(R.layout.view_invite_other_nurse_dialog, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_mobile_number);
        editText.setHint(R.string.plz_input_her_mobile_number);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // Touching outside is disabled, so the dialog closes only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String mobileNumber = editText.getText().toString();
                // validateMobileNumber returns true when the input is wrong, so that branch blocks
                // the dismiss while the toast explains the error.
                if (validateMobileNumber(mobileNumber)) {
                    DialogUtil.blockDialogDismiss(dialog, false);
                } else {
                    DialogUtil.blockDialogDismiss(dialog, true); // 之前输入有误被阻止关闭时，需恢复后才能关闭
                    dialogInterface.dismiss();
                    // The SMS text is filled in order with the current user's name, the order type
                    // and the order id.
                    String smsContent = String.format(getString(R.string.grab_order_for_others_sms_content), UserManager.getUserName(GrabOrderDetailActivity.this),
                            grabOrderInfo.getOrderType(), grabOrderInfo.getOrderId());
                    sendInviteSms(mobileNumber, smsContent);
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The block is lifted before dismissing, because an earlier invalid confirm may
                // have left the dialog unable to close.
                DialogUtil.blockDialogDismiss(dialog, true);
                dialogInterface.dismiss();
            }
        });
        // 以下代码用于控制弹出输入框弹出软键盘
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Asks for the soft keyboard once the dialog is on screen, so the number field can
                // be typed into straight away.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
    }

    /**
     * Returns true for an error, not for a valid number. Empty input and a number that fails
     * ValidateUtil.isMatchMobileNumber each show their own toast, and only a well-formed number
     * returns false.
     */
    private boolean validateMobileNumber(String mobileNumber) {
        boolean isFormError = true;
        if (TextUtils.isEmpty(mobileNumber)) {
            ToastUtil.showShortToast(GrabOrderDetailActivity.this, getString(R.string.member_mobile_number_error1));
        } else if (!ValidateUtil.isMatchMobileNumber(mobileNumber)) {
            ToastUtil.showShortToast(GrabOrderDetailActivity.this, getString(R.string.member_mobile_number_error2));
        } else {
            isFormError = false;
        }
        return isFormError;
    }

    /**
     * Posts the invite through Volley while a progress dialog covers the screen. Both the success
     * and error listeners dismiss that dialog before reporting anything.
     */
    private void sendInviteSms(final String mobile, final String contents) {
        final ProgressDialog dialog = ProgressDialog.show(GrabOrderDetailActivity.this, "", getString(R.string.doing));
        final String url = "http://app.example/NurseWebPhp/public/Api/app/common/common-sms";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                BaseResponse baseResponse = BaseResponse.fromJson(response);
                // Code 0 counts as success. Any other code shows the server's own message.
                if (baseResponse.getCode() == 0) {
                    ToastUtil.showShortToast(GrabOrderDetailActivity.this, R.string.invite_nurse_success);
                } else {
                    ToastUtil.showShortToast(GrabOrderDetailActivity.this, baseResponse.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                showServerOrNetworkError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("contents", contents);
                GlobalUtil.addCommonParams(GrabOrderDetailActivity.this, params);
                return params;
            }
        };
        // The request goes onto the shared Volley queue, so the response arrives later on the
        // listeners above.
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * Shares a web page for this order, using the launcher icon as its thumbnail.
     */
    private void shareToWeiXin() {
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        String url = "http://app.example/NurseH5/public/order/orderInfo?orderId=" + grabOrderInfo.getOrderId();
        if (UserManager.isLogin(this)) { // 如果是已登陆用户需要分享用户Id
            url += ("&nId=" + UserManager.getId(this));
        }
        // Sends the page through the wxApi registered in loadOrderDetail. The link carries the
        // user id only when the user is logged in.
        WeiXinUtil.sendWebPageToWX(this, wxApi, 1, thumb, getString(R.string.grab_order_share_title), url, "ShareLeMa");
    }
}
