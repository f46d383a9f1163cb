/*
 * Binds ExchangeDormResultActivity's contact text and OK button to their views on bind, throwing
 * with the field name if either id is absent from the layout, and clears both fields on unbind.
 */
package com.privelio.aunt.money.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class ExchangeDormResultActivity$$ViewBinder<T extends com.privelio.aunt.money.view.ExchangeDormResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_contact_us, "field 'tvContactUs'");
    target.tvContactUs = finder.castView(view, R.id.tv_contact_us, "field 'tvContactUs'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
  }

  @Override
  public void unbind(T target) {
    target.tvContactUs = null;
    target.btnOk = null;
  }
}
