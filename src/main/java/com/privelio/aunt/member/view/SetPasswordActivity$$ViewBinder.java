/*
 * Connects the four view fields of SetPasswordActivity to the views in its layout and clears them
 * again; bind has to run before the activity uses those fields, and unbind drops the references.
 */
package com.privelio.aunt.member.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class SetPasswordActivity$$ViewBinder<T extends com.privelio.aunt.member.view.SetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id under source and cast to its field's type; the quoted field name
   * only labels the error raised when a required view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.et_old_password, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.et_confirm_password, "field 'etConfirmPassword'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
  }

  @Override public void unbind(T target) {
    target.etOldPassword = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.btnOk = null;
  }
}
