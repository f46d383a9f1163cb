/*
 * Assigns the seven views of the phone-number screen to the activity's fields and nulls them in
 * unbind. These are the two inputs, the code button, the terms row with its checkbox and text, and
 * the next-step button. Every lookup is required, so a layout missing any id fails inside bind,
 * with the quoted field name in the message. castView then checks each view against the field's
 * declared type.
 */
package com.privelio.aunt.member.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

// Generated code from Butter Knife. Do not modify!
public class InputMobileNumberActivity$$ViewBinder<T extends com.privelio.aunt.member.view.InputMobileNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'etMobileNumber'");
    target.etMobileNumber = finder.castView(view, R.id.et_mobile_number, "field 'etMobileNumber'");
    view = finder.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode'");
    target.etVerificationCode = finder.castView(view, R.id.et_verification_code, "field 'etVerificationCode'");
    view = finder.findRequiredView(source, R.id.btn_get_verification_code, "field 'btnGetVerificationCode'");
    target.btnGetVerificationCode = finder.castView(view, R.id.btn_get_verification_code, "field 'btnGetVerificationCode'");
    view = finder.findRequiredView(source, R.id.ll_terms, "field 'llTerms'");
    target.llTerms = finder.castView(view, R.id.ll_terms, "field 'llTerms'");
    view = finder.findRequiredView(source, R.id.cb_terms, "field 'cbTerms'");
    target.cbTerms = finder.castView(view, R.id.cb_terms, "field 'cbTerms'");
    view = finder.findRequiredView(source, R.id.tv_terms, "field 'tvTerms'");
    target.tvTerms = finder.castView(view, R.id.tv_terms, "field 'tvTerms'");
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep'");
    target.btnNextStep = finder.castView(view, R.id.btn_next_step, "field 'btnNextStep'");
  }

  /**
   * Drops the activity's references to all seven views, in the same order bind set them.
   */
  @Override public void unbind(T target) {
    target.etMobileNumber = null;
    target.etVerificationCode = null;
    target.btnGetVerificationCode = null;
    target.llTerms = null;
    target.cbTerms = null;
    target.tvTerms = null;
    target.btnNextStep = null;
  }
}
