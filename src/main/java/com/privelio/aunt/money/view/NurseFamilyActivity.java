/*
 * Shows the nurses the current user has invited, as a paged list inside a pull-to-refresh scroll
 * view, and lets the user invite more by mobile number or by sharing a web page to WeChat.
 * loadInvitedList asks for one page at the offset pageStart with size pageSize. Its response
 * handler clears the rows for offset 0, appends the new rows and advances pageStart.
 * inviteByMobile posts a number and, on success, reloads from offset 0. On code -2 it opens a
 * dialog that asks for another number and feeds it back into inviteByMobile. finishLoading uses
 * isFirstLoad to choose between closing the blocking progress dialog and ending the refresh
 * indicator.
 */
package com.privelio.aunt.money.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.privelio.aunt.R;
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.aunt.money.adapter.NurseFamilyAdapter;
import com.privelio.aunt.money.bean.NurseFamilyResponse;
import com.privelio.aunt.money.bean.NurseInvitedInfo;
import com.privelio.common.activity.BaseActivity;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.DialogUtil;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.util.WeiXinUtil;
import com.privelio.common.widget.NoScrollListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我邀请的阿姨
 */
public class NurseFamilyActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_invite_reward)
    ImageView ivInviteReward;
    @Bind(R.id.sv_nurse_family)
    PullToRefreshScrollView svNurseFamily;
    @Bind(R.id.et_mobile_number)
    EditText etFriendMobileNumber;
    @Bind(R.id.btn_invite_now)
    Button btnInviteNow;
    @Bind(R.id.tv_invite_by_wei_xin)
    TextView tvInviteByWeiXin;
    @Bind(R.id.tv_nurse_invited_count)
    TextView tvNurseInvitedCount;
    @Bind(R.id.lv_nurse_family)
    NoScrollListView lvNurseFamily;

    /**
     * Built over invitedList, which the responses only clear and extend in place, never reassign,
     * before calling notifyDataSetChanged.
     */
    private NurseFamilyAdapter<NurseInvitedInfo> adapter;
    private List<NurseInvitedInfo> invitedList = new ArrayList<NurseInvitedInfo>();
    /**
     * Stays true until the first list response or error. While it is true, loadInvitedList opens a
     * modal progress dialog, and finishLoading closes that dialog instead of ending the
     * pull-to-refresh.
     */
    private boolean isFirstLoad = true;
    /**
     * Sent as start on the next list request. It moves by pageSize only when a page comes back
     * non-empty, for example 0 → 10 → 20. An empty page leaves it unchanged, so the next pull-up
     * asks for the same offset again.
     */
    private int pageStart = 0;
    private int pageSize = 10;
    /**
     * Assigned only on the isFirstLoad branch of loadInvitedList, and finishLoading dismisses it
     * only on that same branch.
     */
    private ProgressDialog progressDialog;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_families);
        // Must come after setContentView, because binding looks the ids up in the inflated layout;
        // initPage then uses the bound fields.
        ButterKnife.bind(this);
        initToolBar(true);
        initPage();
    }

    private void initPage() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        initPullToRefreshHeaderView(svNurseFamily);
        initPullToRefreshFooterView(svNurseFamily);

        adapter = new NurseFamilyAdapter<NurseInvitedInfo>(this, invitedList);
        lvNurseFamily.setAdapter(adapter);

        // The two gestures need separate handling. Pull-down resets the offset to 0, so the
        // response replaces the rows. Pull-up keeps pageStart, so the response appends the next
        // page.
        svNurseFamily.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageStart = 0;
                loadInvitedList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadInvitedList();
            }
        });

        btnInviteNow.setOnClickListener(this);
        tvInviteByWeiXin.setOnClickListener(this);
        ivInviteReward.setOnClickListener(this);

        // This first request runs while isFirstLoad is still true, so it shows the progress dialog
        // rather than the refresh header.
        loadInvitedList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invite_by_wei_xin:
                inviteNurseByWeiXin();
                break;
            case R.id.btn_invite_now:
                String mobileNumber = etFriendMobileNumber.getText().toString();
                // validateMobile returns true for an invalid number, so the negation means
                // "valid"; an invalid entry only gets a toast.
                if (!validateMobile(mobileNumber)) {
                    inviteByMobile(mobileNumber);
                }
                break;
            case R.id.iv_invite_reward:
                showInviteRewardDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 验证手机号
     *
     * @param mobileNumber 手机号
     * @return 是否不合法
     */
    private boolean validateMobile(String mobileNumber) {
        // Starts as true (invalid) and becomes false only when the text is non-empty and matches
        // ValidateUtil's mobile pattern. Empty input and malformed input each get their own toast.
        boolean result = true;
        if (TextUtils.isEmpty(mobileNumber)) {
            ToastUtil.showShortToast(this, getString(R.string.member_mobile_number_error1));
        } else if (!ValidateUtil.isMatchMobileNumber(mobileNumber)) {
            ToastUtil.showShortToast(this, getString(R.string.member_mobile_number_error2));
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 邀请微信好友
     */
    public void inviteNurseByWeiXin() {
        // The launcher icon is decoded to serve as the share thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // The shared link carries the current user's id as nId.
        String webPageUrl = "http://app.example/NurseH5/public?nId=" + UserManager.getId(this);
        WeiXinUtil.sendWebPageToWX(this, wxApi, 0, thumb, getString(R.string.app_share_info), webPageUrl, null);
    }

    /**
     * 显示邀请别人奖励对话框
     */
    private void showInviteRewardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.invite_nurse_reward);
        builder.setView(R.layout.view_invite_nurse_reward_terms_dialog);
        // With a null listener, the button simply closes the dialog.
        builder.setPositiveButton(R.string.i_know, null);

        builder.show();
    }

    /**
     * 显示邀请别人的对话框
     */
    private void showInviteOtherNurseDialog() {
        // Opened when the invite endpoint answers with code -2. The number it collects goes back
        // through inviteByMobile, so the dialog can open again on each -2 reply.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.invite_other_nurse_title);
        builder.setMessage(R.string.invite_other_nurse_message);
        View view = LayoutInflater.from(this).inflate(R.layout.view_invite_other_nurse_dialog, null);
        final EditText inviteEditText = (EditText) view.findViewById(R.id.et_mobile_number);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // Touches outside the dialog cannot close it. Only the two buttons decide whether it
        // closes, through DialogUtil.blockDialogDismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.invite_now),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String mobileNumber = inviteEditText.getText().toString();
                        boolean validateFail = validateMobile(mobileNumber);
                        if (!validateFail) {
                            // An earlier failed check blocked the dismiss; undo that, or dismiss does nothing.
                            DialogUtil.blockDialogDismiss(dialog, true);
                            dialogInterface.dismiss();
                            inviteByMobile(mobileNumber);
                        } else {
                            // An invalid number blocks the dismiss, so the dialog stays open with
                            // the typed text for correction after the toast.
                            DialogUtil.blockDialogDismiss(dialog, false);
                        }
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Cancel unblocks first as well, because an earlier failed check may have
                        // left dismissal blocked.
                        DialogUtil.blockDialogDismiss(dialog, true);
                        dialogInterface.dismiss();
                    }
                });
        // Requests the soft keyboard for the number field once the dialog is on screen, so the
        // user can type straight away.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(inviteEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        dialog.show();
    }

    /**
     * 加载邀请的阿姨列表
     */
    private void loadInvitedList() {
        // Builds a GET URL from the common parameters plus nId, start and row; with pageStart 20
        // it ends in start=20&row=10. The appended parts begin with "&", so they assume
        // addCommonParams returns a URL that already has a query part.
        String url = GlobalUtil.addCommonParams(this,
                "http://app.example/NurseWebPhp/public/Api/app/user/invite-list");
        url += "&nId=" + UserManager.getId(this);
        url += "&start=" + pageStart;
        url += "&row=" + pageSize;
        // Only the first load blocks the screen; later loads come from pull gestures that already
        // show the refresh indicator.
        if (isFirstLoad) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        }
        LogUtil.d(this, "查询我邀请的阿姨列表:" + url);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Called before parsing, so the spinner or refresh indicator ends whatever
                        // code the server returns.
                        finishLoading();

                        NurseFamilyResponse nurseFamilyResponse = NurseFamilyResponse.fromJson(response);
                        if (nurseFamilyResponse.getCode() == 0) {
                            tvNurseInvitedCount.setText(
                                    String.format(getString(R.string.invite_nurse_num),
                                            nurseFamilyResponse.getInviteCount()));
                            // An empty page changes neither the rows nor pageStart, although the
                            // invited count above is still refreshed.
                            if (!nurseFamilyResponse.getNurseInvitedInfoList().isEmpty()) {
                                // Offset 0 means a refresh. The old rows are dropped only now that
                                // new ones have arrived, not when the pull began.
                                if (pageStart == 0) {
                                    invitedList.clear();
                                }
                                invitedList.addAll(nurseFamilyResponse.getNurseInvitedInfoList());
                                adapter.notifyDataSetChanged();
                                // Advances by pageSize, not by the number of rows actually
                                // received.
                                pageStart = pageStart + pageSize;
                            }
                        } else {
                            ToastUtil.showLongToast(NurseFamilyActivity.this, nurseFamilyResponse.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finishLoading();
                showServerOrNetworkError();
            }
        });
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * 结束加载
     */
    private void finishLoading() {
        // The first call uses up isFirstLoad, so every later completion ends the pull-to-refresh
        // instead. This relies on loadInvitedList having opened progressDialog while the flag was
        // true.
        if (isFirstLoad) {
            progressDialog.dismiss();
            isFirstLoad = false;
        } else {
            svNurseFamily.onRefreshComplete();
        }
    }

    /**
     * 根据手机号邀请好友
     *
     * @param mobileNumber 好友的手机号
     */
    private void inviteByMobile(final String mobileNumber) {
        // A modal progress dialog covers the whole POST, and each of the two listeners dismisses
        // it before doing anything else.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.doing));
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                "http://app.example/NurseWebPhp/public/Api/app/user/nurse-invite",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();

                        BaseResponse baseResponse = BaseResponse.fromJson(response);
                        // Code 0 clears the field, reloads the list and shows a success message.
                        // Code -2 opens the dialog that asks for another number. Any other code
                        // shows the server's message.
                        if (baseResponse.getCode() == 0) {
                            etFriendMobileNumber.setText("");
                            // Resetting to 0 makes the reload replace the list rather than append
                            // to it.
                            pageStart = 0;
                            loadInvitedList();
                            DialogUtil.showMessageDialog(NurseFamilyActivity.this,
                                    R.string.invite_nurse_success_title, R.string.invite_nurse_success_message,
                                    R.string.i_know, null);
                        } else if (-2 == baseResponse.getCode()) {
                            showInviteOtherNurseDialog();
                        } else {
                            ToastUtil.showShortToast(NurseFamilyActivity.this, baseResponse.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                showServerOrNetworkError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                GlobalUtil.addCommonParams(NurseFamilyActivity.this, params);
                params.put("nId", UserManager.getId(NurseFamilyActivity.this));
                params.put("mobile", mobileNumber);
                return params;
            }
        };
        VolleyUtil.getQueue(this).add(stringRequest);
    }
}
