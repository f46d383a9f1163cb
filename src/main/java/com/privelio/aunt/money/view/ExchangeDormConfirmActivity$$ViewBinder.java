/*
 * Binds the nine view fields of ExchangeDormConfirmActivity: the confirm text, the confirm and
 * cancel buttons, the nurse grid and its container, and the dorm name, picture, address and phone
 * views. unbind nulls the same fields.
 */
package com.privelio.aunt.money.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class ExchangeDormConfirmActivity$$ViewBinder<T extends com.privelio.aunt.money.view.ExchangeDormConfirmActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call throws with the quoted field name if the layout lacks that id, so
    // a layout change that removes or renames an id fails here at bind time and not later with a
    // null field.
    view = finder.findRequiredView(source, R.id.tv_confirm_info, "field 'tvConfirmInfo'");
    target.tvConfirmInfo = finder.castView(view, R.id.tv_confirm_info, "field 'tvConfirmInfo'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.gv_nurse, "field 'gvNurse'");
    target.gvNurse = finder.castView(view, R.id.gv_nurse, "field 'gvNurse'");
    view = finder.findRequiredView(source, R.id.ll_nurse, "field 'llNurse'");
    target.llNurse = finder.castView(view, R.id.ll_nurse, "field 'llNurse'");
    view = finder.findRequiredView(source, R.id.tv_dorm_name, "field 'tvDormName'");
    target.tvDormName = finder.castView(view, R.id.tv_dorm_name, "field 'tvDormName'");
    view = finder.findRequiredView(source, R.id.iv_dorm_pic, "field 'ivDormPic'");
    target.ivDormPic = finder.castView(view, R.id.iv_dorm_pic, "field 'ivDormPic'");
    view = finder.findRequiredView(source, R.id.tv_dorm_address, "field 'tvDormAddress'");
    target.tvDormAddress = finder.castView(view, R.id.tv_dorm_address, "field 'tvDormAddress'");
    view = finder.findRequiredView(source, R.id.tv_dorm_tel, "field 'tvDormTel'");
    target.tvDormTel = finder.castView(view, R.id.tv_dorm_tel, "field 'tvDormTel'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so the views are not held by the activity after unbinding.
    target.tvConfirmInfo = null;
    target.btnConfirm = null;
    target.btnCancel = null;
    target.gvNurse = null;
    target.llNurse = null;
    target.tvDormName = null;
    target.ivDormPic = null;
    target.tvDormAddress = null;
    target.tvDormTel = null;
  }
}
