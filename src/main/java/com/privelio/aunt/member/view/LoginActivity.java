/*
 * Runs the mobile-number login screen: as soon as the typed number matches the mobile pattern, it
 * asks the server whether that number needs a password and shows or hides the password field from
 * the answer. The visibility of that field is state shared by the text watchers, validateInput and
 * onClick, so it decides both when the login button is enabled and which password is sent. A
 * successful login saves the user's details and broadcasts a home refresh. It then either returns
 * a result to the caller or opens the home screen, depending on the server's registration flag and
 * the "from" extra. Both requests go through the shared Volley queue.
 */
package com.privelio.aunt.member.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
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
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.bean.NurseInfo;
import com.privelio.aunt.member.bean.NurseResponse;
import com.privelio.common.activity.BaseActivity;
import com.privelio.common.util.LogUtil;
import com.privelio.common.util.ToastUtil;
import com.privelio.common.util.ValidateUtil;
import com.privelio.common.util.VolleyUtil;
import com.privelio.common.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.et_mobile_number)
    ClearEditText etMobileNumber;
    @Bind(R.id.et_password)
    ClearEditText etPassword;
    @Bind(R.id.pb_examine_password)
    ProgressBar pbExaminePassword;
    @Bind(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.btn_register)
    Button btnRegister;

    /**
     * Last text seen by the mobile watcher; the password watcher reads it, so it stays null until
     * the number field first changes.
     */
    String mobileNumber;
    /**
     * The caller's "from" extra, null if absent; only "GrabOrder" and "Exchange" change what a
     * successful login with registration flag "1" does.
     */
    private String sourceFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Fields must be bound before initData, which registers listeners on them.
        ButterKnife.bind(this);
        initToolBar(true);
        initData();
    }

    private void initData() {
        sourceFrom = getIntent().getStringExtra("from");

        addTextWatchers();

        tvForgetPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_forget_password:
                // 进入输入手机号码页面
                Intent intent = new Intent(this, InputMobileNumberActivity.class);
                // The register button opens the same screen with type 0, so this extra is the only
                // thing that distinguishes the two uses.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.btn_login:
                String mobile = etMobileNumber.getText().toString();
                String password = etPassword.getText().toString();
                // validateInput returns true when it found an error and has already shown a toast,
                // so login proceeds only on false.
                if (!validateInput(mobile, password)) {
                    // When the password field is hidden, as examinePassword leaves it for any flag
                    // other than "1", the last four characters of the number are sent as the
                    // password, e.g. 13812345678 gives 5678; mobile has already passed the
                    // mobile-pattern check at this point.
                    if (!etPassword.isShown()) {
                        password = mobile.substring(mobile.length() - 4, mobile.length());
                    }
                    login(mobile, password);
                }
                break;
            case R.id.btn_register:
                Intent registerIntent = new Intent(this, InputMobileNumberActivity.class);
                registerIntent.putExtra("type", 0);
                startActivity(registerIntent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            // The toolbar's up arrow cancels: the caller gets RESULT_CANCELED and no data.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * 文本框输入监听
     */
    private void addTextWatchers() {
        etMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored for the password watcher, which rechecks the number whenever the password
                // changes.
                mobileNumber = s.toString();
                // Each edit that yields a matching number starts a new check, so changing a digit
                // and back fires two; examinePassword drops the older pending one.
                if (ValidateUtil.isMatchMobileNumber(mobileNumber)) {
                    // 设置显示进度条
                    etMobileNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.member_icon_mobile, 0, 0, 0);
                    pbExaminePassword.setVisibility(View.VISIBLE);
                    // 接口请求是否需要密码
                    examinePassword(mobileNumber);
                } else {
                    // 未输入完全的手机号码，登录按钮不可点击
                    btnLogin.setEnabled(false);
                    if (pbExaminePassword.isShown()) {
                        // 进度条显示时去掉右侧图标
                        etMobileNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.member_icon_mobile, 0, 0, 0);
                    }
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                // 密码组件显示状态确定登录按钮是否可点
                if (etPassword.isShown()) {
                    if (password.length() > 0 && !TextUtils.isEmpty(mobileNumber)
                            && ValidateUtil.isMatchMobileNumber(mobileNumber)) {
                        btnLogin.setEnabled(true);
                    } else {
                        btnLogin.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * 登录验证
     */
    private boolean validateInput(String mobile, String password) {
        // Starts as an error and is cleared only on the fully valid paths, so the result is true
        // for invalid input.
        boolean isInputError = true;
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShortToast(this, getString(R.string.member_mobile_number_error1));
        } else if (!ValidateUtil.isMatchMobileNumber(mobile)) {
            ToastUtil.showShortToast(this, getString(R.string.member_mobile_number_error2));
        } else {
            // A hidden password field means no password is checked here; onClick supplies one.
            if (etPassword.isShown()) {
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShortToast(this, getString(R.string.member_password_error1));
                } else if (password.length() > 20 || !ValidateUtil.isMatchLetterDigitalLine(password)) {
                    ToastUtil.showShortToast(this, getString(R.string.member_password_error2));
                } else {
                    isInputError = false;
                }
            } else {
                isInputError = false;
            }
        }
        return isInputError;
    }

    /**
     * 登录网络请求
     */
    private void login(final String mobile, final String password) {
        // Both the success and the error callback dismiss this dialog, so every outcome of the
        // request closes it.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.member_logging));
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/NurseWebPhp/public/Api/app/user/nurse-register"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                NurseResponse nurseResponse = NurseResponse.fromJson(response);
                LogUtil.d(LoginActivity.this, response);
                LogUtil.d(LoginActivity.this, nurseResponse.toJson());
                // Code 0 is success; any other code only shows the server's message and keeps the
                // screen open.
                if (nurseResponse.getCode() == 0) {
                    NurseInfo nurseInfo = nurseResponse.getNurseInfo();
                    // The password saved here is the one actually sent, including the
                    // four-character fallback from onClick.
                    UserManager.saveLoginInfo(LoginActivity.this, nurseInfo.getId(),
                            nurseInfo.getAvatar(), nurseInfo.getUserName(), nurseInfo.getMobile(), password);
                    // 发送广播，通知刷新首页
                    GlobalUtil.sendRefreshHomeBroadcast(LoginActivity.this, "all");
                    Intent intent = new Intent();
                    // Flag "0" returns straight to the caller; "1" is routed by sourceFrom below;
                    // any other value saves the login but leaves this screen open.
                    if ("0".equals(nurseResponse.getRegFlag())) {
                        setResult(RESULT_OK, intent);
                        // finish only schedules closing, so saving the balance afterwards still
                        // runs in this callback.
                        finish();
                        // 保存用户账户乐币余额
                        UserManager.saveLeCoin(LoginActivity.this, nurseInfo.getLeCoin(), "");
                    } else if ("1".equals(nurseResponse.getRegFlag())) {
                        // GrabOrder callers get the register flag and NurseInfo in the result
                        // intent, and Exchange callers get an empty OK result. Every other caller
                        // is sent on to HomeActivity with the NurseInfo extra.
                        if ("GrabOrder".equals(sourceFrom)) {
                            // 返回注册标记和用户信息
                            intent.putExtra("isRegister", true);
                            intent.putExtra("nurseInfo", nurseInfo);
                            setResult(RESULT_OK, intent);
                        } else if ("Exchange".equals(sourceFrom)) {
                            // 兑换商品
                            setResult(RESULT_OK, intent);
                        } else {
                            // 返回主页面
                            intent.setClass(LoginActivity.this, HomeActivity.class);
                            // CLEAR_TOP reuses an existing HomeActivity in the task and removes
                            // the activities above it, this one included.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("nurseInfo", nurseInfo);
                            startActivity(intent);
                        }
                        finish();
                    }
                } else if (-3 == nurseResponse.getCode()) {
                    ToastUtil.showShortToast(LoginActivity.this, nurseResponse.getMessage());
                } else {
                    ToastUtil.showShortToast(LoginActivity.this, nurseResponse.getMessage());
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
                params.put("mobile", mobile);
                params.put("password", password);
                // Common parameters are added after mobile and password here, so a shared key
                // would overwrite them; examinePassword adds them first instead.
                GlobalUtil.addCommonParams(LoginActivity.this, params);
                return params;
            }
        };
        // Tagged with the activity, so its pending requests can be cancelled together by that tag.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 通过接口请求当前输入手机号码是否需要输入密码
     */
    private void examinePassword(final String mobile) {
        // Only the newest check should update the widgets, so pending checks for earlier numbers
        // are dropped before this one is queued; the tag set below is what makes them match.
        VolleyUtil.getQueue(this).cancelAll("EXAMINE_PASSWORD");
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.example/NurseWebPhp/public/Api/app/user/examine-change",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Progress bar and clear icon are restored whatever the response holds, as the
                // error callback also does.
                pbExaminePassword.setVisibility(View.GONE);
                etMobileNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.member_icon_mobile, 0,
                        R.drawable.icon_clear_default_normal, 0);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // Flag "1" shows an empty, focused password field; any other value
                            // hides the field and enables login, and onClick then sends the
                            // four-character password.
                            if ("1".equals(data.optString("change_passwd_flag"))) {
                                etPassword.setVisibility(View.VISIBLE);
                                // Clearing the text fires the password watcher, which disables the
                                // login button until a new password is typed.
                                etPassword.setText("");
                                etPassword.requestFocus();
                            } else {
                                btnLogin.setEnabled(true);
                                etPassword.setVisibility(View.GONE);
                            }
                        } else {
                            // A nonzero code leaves the password field and the button as they
                            // were.
                            ToastUtil.showShortToast(LoginActivity.this, jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON only prints the trace, leaving the password field
                        // unchanged.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbExaminePassword.setVisibility(View.GONE);
                etMobileNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.member_icon_mobile, 0,
                        R.drawable.icon_clear_default_normal, 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                GlobalUtil.addCommonParams(LoginActivity.this, map);
                map.put("mobile", mobile);
                return map;
            }
        };
        request.setTag("EXAMINE_PASSWORD");
        VolleyUtil.getQueue(this).add(request);
    }
}
