/*
 * Runs the phone verification step for sign-up, password recovery and password reset, chosen by
 * the "type" intent extra. The user asks for an SMS code, which disables the code button for a 60
 * second countdown, then enters a 4-digit code. Both actions are checked locally first and then
 * posted to the server with common parameters. When the server accepts the code, the type, number
 * and code go on to SetPasswordActivity; for recovery and reset this screen waits for its OK
 * result and then closes. For reset the number comes from UserManager instead of the hidden input.
 */
package com.privelio.aunt.member.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.privelio.aunt.common.util.GlobalUtil;
import com.privelio.aunt.common.util.UserManager;
import com.privelio.common.activity.BaseActivity;
import com.privelio.common.activity.CommonWebActivity;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 输入手机号并验证短信验证码的界面
 *              用于立即注册、找回密码、重置密码；重置密码时不显示手机号输入框
 */
public class InputMobileNumberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used for SetPasswordActivity; onActivityResult closes this screen only for RESULT_OK with
     * this code.
     */
    private static final int REQUEST_CODE_SET_PASSWORD = 1001;
    @Bind(R.id.et_mobile_number)
    ClearEditText etMobileNumber;
    @Bind(R.id.et_verification_code)
    ClearEditText etVerificationCode;
    @Bind(R.id.btn_get_verification_code)
    Button btnGetVerificationCode;
    @Bind(R.id.ll_terms)
    LinearLayout llTerms;
    @Bind(R.id.cb_terms)
    CheckBox cbTerms;
    @Bind(R.id.tv_terms)
    TextView tvTerms;
    @Bind(R.id.btn_next_step)
    Button btnNextStep;

    /**
     * Any other value keeps the default title and shows the number field; the usage parameter sent
     * is "1" for 0 and "2" for every other value.
     */
    private int type; // 0：立即注册 1：找回密码 3：重置密码
    /**
     * Created on each accepted code request and cancelled in onDestroy so its ticks stop updating
     * the button.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_mobile_number);
        ButterKnife.bind(this);
        initToolBar(true);
        initViews();
    }

    private void initViews() {
        // A missing extra defaults to 0, the sign-up flow, which is also the only one that shows
        // the terms row.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setTitle(R.string.member_register_quickly);
            llTerms.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            setTitle(R.string.member_find_password);
        } else if (type == 3) {
            setTitle(R.string.member_reset_password);
            // onClick then reads UserManager.getMobile in place of this hidden field for both
            // actions.
            etMobileNumber.setVisibility(View.GONE);
        }

        btnGetVerificationCode.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verification_code:
                String mobileNumber = etMobileNumber.getText().toString();
                if(type == 3) {
                    mobileNumber = UserManager.getMobile(this);
                }
                // validateMobileNumber returns true on error and has already shown its toast, so
                // the request is sent only when it returns false.
                if (!validateMobileNumber(mobileNumber)) {
                    requestVerificationCode(mobileNumber);
                }
                break;
            case R.id.tv_terms:
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("url", "http://server.example/NurseH5/public/index.php/wx/service");
                startActivity(intent);
                break;
            case R.id.btn_next_step:
                mobileNumber = etMobileNumber.getText().toString();
                String verificationCode = etVerificationCode.getText().toString();
                if(type == 3) {
                    mobileNumber = UserManager.getMobile(this);
                }
                if (!validateCode(mobileNumber, verificationCode)) {
                    // Terms consent is checked only for sign-up and only after number and code
                    // pass, so the messages come in that order: number, code, terms.
                    if (type == 0 && !cbTerms.isChecked()) {
                        ToastUtil.showShortToast(this, R.string.member_agree_terms);
                    } else {
                        submitVerificationCode(mobileNumber, verificationCode);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed recovery or reset closes this screen too, so going back does not return to
        // the verification step.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_SET_PASSWORD) {
            finish();
        }
    }

    /**
     * 获取短信验证码
     *
     * @param mobileNumber
     */
    private void requestVerificationCode(final String mobileNumber) {
        // The dialog is local to this call and dismissed in both listeners; the button stays
        // enabled until the server accepts, so a failed request can be retried at once.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.doing));
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://server.example/NurseWebPhp/public/Api/app/user/acquire-sms-verif", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                BaseResponse resp = BaseResponse.fromJson(response);
                if (resp.getCode() == 0) {
                    ToastUtil.showShortToast(InputMobileNumberActivity.this, R.string.member_verification_code_remind);
                    // Disabled before the countdown starts; only the timer's onFinish enables it
                    // again.
                    btnGetVerificationCode.setEnabled(false);
                    startCountDown();
                } else {
                    ToastUtil.showShortToast(InputMobileNumberActivity.this, resp.getMessage());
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobileNumber);
                // The same usage mapping is sent again by submitVerificationCode.
                params.put("usage", type == 0 ? "1" : "2");
                GlobalUtil.addCommonParams(InputMobileNumberActivity.this, params);
                return params;
            }

        };
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 提交短信验证码
     */
    private void submitVerificationCode(final String mobileNumber, final String verificationCode) {
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.member_verifying_code));
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://server.example/NurseWebPhp/public/Api/app/user/examine-verif",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        BaseResponse resp = BaseResponse.fromJson(response);
                        if (resp.getCode() == 0) {
                            Intent intent = new Intent(InputMobileNumberActivity.this, SetPasswordActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("mobileNumber", mobileNumber);
                            intent.putExtra("verificationCode", verificationCode);
                            // Sign-up starts the password screen without a result, so this screen
                            // stays in the back stack; recovery and reset wait for the result
                            // handled in onActivityResult.
                            if (type == 0) {
                                startActivity(intent);
                            } else if (type == 1
                                    || type == 3) {
                                startActivityForResult(intent, REQUEST_CODE_SET_PASSWORD);
                            }
                        } else {
                            ToastUtil.showShortToast(InputMobileNumberActivity.this, resp.getMessage());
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobileNumber);
                params.put("verif", verificationCode);
                params.put("usage", type == 0 ? "1" : "2");
                GlobalUtil.addCommonParams(InputMobileNumberActivity.this, params);
                return params;
            }

        };
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    private void startCountDown() {
        // The first tick comes right after start with just under 60000 ms left, and integer
        // division by 1000 makes the label count whole seconds down from about 60.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetVerificationCode.setText((millisUntilFinished / 1000) + getString(R.string.member_get_verification_code_later));
            }

            @Override
            public void onFinish() {
                // After an accepted request, this is the only path that enables the button again.
                btnGetVerificationCode.setText(R.string.member_get_verification_code_again);
                btnGetVerificationCode.setEnabled(true);
            }
        };
        timer.start();
    }

    /**
     * 手机号和验证码的可用性检查
     *
     * @param mobileNumber
     * @param verificationCode
     * @return 错误返回true，正确返回false
     */
    private boolean validateCode(String mobileNumber, String verificationCode) {
        // Starts as true (error) and turns false only when both checks pass; the number is checked
        // first, so one tap shows at most one toast.
        boolean result = true;
        if (validateMobileNumber(mobileNumber)) {
            return result;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.showShortToast(this, getString(R.string.member_verification_code_error1));
        } else if (verificationCode.length() != 4 || !ValidateUtil.isMatchDigital(verificationCode)) {
            ToastUtil.showShortToast(this, getString(R.string.member_verification_code_error2));
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Uses the same true-on-error convention as validateCode: empty input and a number rejected by
     * ValidateUtil.isMatchMobileNumber each show their own message.
     */
    private boolean validateMobileNumber(String mobileNumber) {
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the tagged requests keeps their listeners from running after destroy, and
        // cancelling the timer stops it from writing to the button.
        VolleyUtil.getQueue(this).cancelAll(this);
        if (timer != null) {
            timer.cancel();
        }
    }
}
