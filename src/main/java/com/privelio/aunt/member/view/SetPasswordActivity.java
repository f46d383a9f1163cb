/*
 * Screen where a nurse sets, resets or changes a login password, chosen by the integer type extra
 * that initPageState reads once. A click on OK reads all three fields and runs validateInputs. It
 * then sends submitNewPassword or submitChangePassword as a Volley POST tagged with the activity.
 * The response listeners dismiss the progress dialog and parse the JSON. They then either save the
 * result and leave or show the server's message. onDestroy cancels every request carrying that
 * tag.
 */
package com.privelio.aunt.member.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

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
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.bean.NurseInfo;
import com.privelio.aunt.member.bean.NurseResponse;
import com.privelio.common.activity.BaseActivity;
import com.privelio.common.bean.BaseResponse;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置、修改密码页
 * <p/>
 * 通过[type]区分：0 设置密码（注册），1、3 重置密码，2 修改密码（提交原密码+新密码）
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_old_password)
    ClearEditText etOldPassword;
    @Bind(R.id.et_password)
    ClearEditText etPassword;
    @Bind(R.id.et_confirm_password)
    ClearEditText etConfirmPassword;

    @Bind(R.id.btn_ok)
    Button btnOk;

    /**
     * 页面类型，见类注释
     */
    private int passwordType;

    /**
     * mobileNumber is sent by both requests and verificationCode only by submitNewPassword; either
     * stays null if the starting intent lacks that extra.
     */
    private String mobileNumber;
    private String verificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Views must be bound before initPageState, which calls setVisibility and
        // setOnClickListener on them.
        ButterKnife.bind(this);
        initToolBar(true);
        initPageState();
    }

    private void initPageState() {
        Intent intent = getIntent();
        // A missing type extra defaults to 0, the set-password path; types 1 and 3 share the reset
        // path, but only 0, 1 and 2 get a title here.
        passwordType = intent.getIntExtra("type", 0);

        mobileNumber = intent.getStringExtra("mobileNumber");
        verificationCode = intent.getStringExtra("verificationCode");

        if (passwordType == 0) {
            setTitle(R.string.member_set_password);//设置密码

        } else if (passwordType == 1) {
            setTitle(R.string.member_set_new_password);//设置新密码

        } else if (passwordType == 2) {
            setTitle(R.string.member_modify_password);//修改密码
            etOldPassword.setVisibility(View.VISIBLE);
        }

        btnOk.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_ok) {
            String password = etOldPassword.getText().toString();
            String newPassword = etPassword.getText().toString();
            String confirmPassword = etConfirmPassword.getText().toString();
            // validateInputs returns true when something is wrong, after it has already shown the
            // reason as a toast, so nothing is sent.
            if (validateInputs(password, newPassword, confirmPassword)) {
                return;
            }
            if (passwordType == 0) {
                submitNewPassword(newPassword);

            } else if (passwordType == 1 || passwordType == 3) {
                submitNewPassword(newPassword);

            } else if (passwordType == 2) {//修改密码：提交原密码+新密码
                submitChangePassword(password, newPassword);
            }
        }
    }

    /**
     * 提交新密码
     * <p/>
     * 设置密码调用注册接口，其余调用重置密码接口
     */
    private void submitNewPassword(final String newPassword) {

        // The dialog is dismissed in both the success and the error listener, so every request
        // ends by closing it.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.doing));
        String url;
        // Type 0 posts to the registration endpoint and every other type to the reset endpoint;
        // both get the same parameters.
        if (passwordType == 0) {
            url = "https://api.example/NurseWebPhp/public/Api/app/user/nurse-register";//设置密码
        } else {
            url = "https://api.example/NurseWebPhp/public/Api/app/user/reset-password";//重置密码
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener
                <String>() {
            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                // passwordType is read again when the reply arrives, so the parsing path matches
                // the endpoint chosen above.
                if (passwordType == 0) {//设置密码
                    NurseResponse response = NurseResponse.fromJson(result);
                    // Code 0 means success. The nurse record from the reply plus the password just
                    // typed are saved as the login, so the user is signed in at once.
                    if (response.getCode() == 0) { //注册设置密码成功保存登录信息
                        NurseInfo nurseInfo = response.getNurseInfo();
                        UserManager.saveLoginInfo(SetPasswordActivity.this, nurseInfo.getId(),
                                nurseInfo.getAvatar(), nurseInfo.getUserName(), nurseInfo.getMobile(), newPassword);

                        //登录成功后跳转到HomeActivity
                        Intent intent = new Intent(SetPasswordActivity.this, HomeActivity.class);
                        // CLEAR_TOP closes any activities above an existing HomeActivity in the
                        // task, and finish removes this screen as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("nurseInfo", nurseInfo);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showShortToast(SetPasswordActivity.this, response.getMessage());
                    }

                } else if (passwordType == 1 || passwordType == 3) {//重置密码
                    BaseResponse response = BaseResponse.fromJson(result);
                    if (response.getCode() == 0) {
                        ToastUtil.showShortToast(SetPasswordActivity.this, R.string.member_reset_password_success);

                        // RESULT_OK tells a caller that started this screen for a result that the
                        // reset went through.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showShortToast(SetPasswordActivity.this, response.getMessage());
                    }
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
                // Volley calls getParams when it builds the form body. The map takes the
                // activity's mobile and code plus the captured newPassword, and GlobalUtil then
                // adds its common parameters.
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobileNumber);
                params.put("verif", verificationCode);
                params.put("password", newPassword);

                GlobalUtil.addCommonParams(SetPasswordActivity.this, params);
                return params;
            }
        };
        // Tagging with the activity lets onDestroy cancel this request so no callback reaches a
        // destroyed screen.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 修改密码：提交原密码和新密码
     */
    private void submitChangePassword(final String password, final String newPassword) {

        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.doing));
        String url = "https://api.example/NurseWebPhp/public/Api/app/user/change-password";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener
                <String>() {
            @Override
            public void onResponse(String result) {
                dialog.dismiss();

                BaseResponse response = BaseResponse.fromJson(result);
                if (response.getCode() == 0) {
                    ToastUtil.showShortToast(SetPasswordActivity.this, R.string
                            .member_modify_password_success);
                    // On code 0 the new password is stored through UserManager before the screen
                    // closes; a non-zero code keeps the screen open and shows the server's
                    // message.
                    UserManager.savePassword(SetPasswordActivity.this, newPassword);
                    finish();

                } else {
                    ToastUtil.showShortToast(SetPasswordActivity.this, response.getMessage());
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobileNumber);
                params.put("password", password);
                // The old password goes under password and the new one under passwordConfirm; the
                // confirm field itself is not sent, since validateInputs already required it to
                // equal the new one.
                params.put("passwordConfirm", newPassword);

                GlobalUtil.addCommonParams(SetPasswordActivity.this, params);
                return params;
            }
        };
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing one toast: the old
     * password (type 2 only), the new password, new equals old, the confirm password, then new
     * differs from confirm. It returns true for invalid input. The comparison with the old field
     * also runs for the other types. Example: two well-formed but different new and confirm
     * passwords pass every earlier check and fail on the last one with error3.
     */
    private boolean validateInputs(String password, String newPassword, String confirmPassword) {
        boolean inputInvalid = true;

        if (passwordType == 2
                &&//修改密码
                checkPassword(password)) {

        } else if (checkPassword(newPassword)) {

        } else if (newPassword.equals(password)) {
            ToastUtil.showShortToast(this, getString(R.string.member_password_error4));//新密码与原密码不能相同
        } else if (checkPassword(confirmPassword)) {

        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtil.showShortToast(this, getString(R.string.member_password_error3));//新密码与确认密码不同

        } else {
            inputInvalid = false;
        }
        return inputInvalid;
    }

    /**
     * Returns true and shows a toast when the text is empty (error1), or when it is longer than 20
     * characters or rejected by ValidateUtil.isMatchLetterDigitalLine (error2); any 21-character
     * string gets error2.
     */
    private boolean checkPassword(String password) {
        boolean passwordInvalid = true;
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(this, getString(R.string.member_password_error1));

        } else if (password.length() > 20
                || !ValidateUtil.isMatchLetterDigitalLine(password)) {
            ToastUtil.showShortToast(this, getString(R.string.member_password_error2));

        } else {
            passwordInvalid = false;
        }
        return passwordInvalid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every queued or running request tagged with this activity, so its listeners do
        // not run after the screen is gone.
        VolleyUtil.getQueue(this).cancelAll(this);
    }
}
