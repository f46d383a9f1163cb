package com.privelio.aunt.member.view;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privelio.aunt.R;
import com.privelio.common.widget.ClearEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.etMobileNumber = (ClearEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_mobile_number, "field 'etMobileNumber'"), R.id.et_mobile_number, "field 'etMobileNumber'");
        target.etPassword = (ClearEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_password, "field 'etPassword'"), R.id.et_password, "field 'etPassword'");
        target.pbExaminePassword = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_examine_password, "field 'pbExaminePassword'"), R.id.pb_examine_password, "field 'pbExaminePassword'");
        target.tvForgetPassword = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword'"), R.id.tv_forget_password, "field 'tvForgetPassword'");
        target.btnLogin = (Button)finder.castView((View) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'"), R.id.btn_login, "field 'btnLogin'");
        target.btnRegister = (Button)finder.castView((View) finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'"), R.id.btn_register, "field 'btnRegister'");
    }

    @Override
    public void unbind(T target) {
        target.etMobileNumber = null;
        target.etPassword = null;
        target.pbExaminePassword = null;
        target.tvForgetPassword = null;
        target.btnLogin = null;
        target.btnRegister = null;
    }
}
