/*
 * Wires the six login-screen widgets into a LoginActivity's fields and clears them again. bind
 * looks up each view by resource id in the given source and casts it to the field's type. unbind
 * sets the same fields back to null, so the two methods must stay in step whenever a field is
 * added or removed.
 */
package com.privelio.aunt.member.view;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView rejects a missing id instead of returning null, and the quoted field
        // name is what appears in that failure's message.
        target.etMobileNumber = finder.castView(finder.findRequiredView(source, R.id.et_mobile_number, "field 'etMobileNumber'"), R.id.et_mobile_number, "field 'etMobileNumber'");
        target.etPassword = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'etPassword'"), R.id.et_password, "field 'etPassword'");
        target.pbExaminePassword = finder.castView(finder.findRequiredView(source, R.id.pb_examine_password, "field 'pbExaminePassword'"), R.id.pb_examine_password, "field 'pbExaminePassword'");
        target.tvForgetPassword = finder.castView(finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword'"), R.id.tv_forget_password, "field 'tvForgetPassword'");
        target.btnLogin = finder.castView(finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'"), R.id.btn_login, "field 'btnLogin'");
        target.btnRegister = finder.castView(finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'"), R.id.btn_register, "field 'btnRegister'");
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
