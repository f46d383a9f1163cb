/*
 * Binds ExchangeDormActivity's button field to the btn_go_to_exchange view on bind and nulls it on
 * unbind. If the view is missing, findRequiredView throws with the field name in the message.
 */
package com.privelio.aunt.money.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class ExchangeDormActivity$$ViewBinder<T extends com.privelio.aunt.money.view.ExchangeDormActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_go_to_exchange, "field 'btnGoToExchange'");
    target.btnGoToExchange = finder.castView(view, R.id.btn_go_to_exchange, "field 'btnGoToExchange'");
  }

  @Override
  public void unbind(T target) {
    target.btnGoToExchange = null;
  }
}
