/*
 * Looks up four views of an ExchangeGiftsActivity by id in the given source and stores each in its
 * matching field, then clears the same four fields on unbind.
 */
package com.privelio.aunt.money.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class ExchangeGiftsActivity$$ViewBinder<T extends com.privelio.aunt.money.view.ExchangeGiftsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails when its id is absent from the source, and the quoted field name
   * identifies the missing view in that failure.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_le_coin_count, "field 'rlLeCoinCount'");
    target.rlLeCoinCount = finder.castView(view, R.id.rl_le_coin_count, "field 'rlLeCoinCount'");
    view = finder.findRequiredView(source, R.id.tv_le_coin_count, "field 'tvLeCoinCount'");
    target.tvLeCoinCount = finder.castView(view, R.id.tv_le_coin_count, "field 'tvLeCoinCount'");
    view = finder.findRequiredView(source, R.id.tv_exchange_gifts, "field 'tvExchangeGifts'");
    target.tvExchangeGifts = finder.castView(view, R.id.tv_exchange_gifts, "field 'tvExchangeGifts'");
    view = finder.findRequiredView(source, R.id.lv_gifts, "field 'lvGifts'");
    target.lvGifts = finder.castView(view, R.id.lv_gifts, "field 'lvGifts'");
  }

  /**
   * Nulling the fields keeps the binder from holding views after the activity is done with them.
   */
  @Override public void unbind(T target) {
    target.rlLeCoinCount = null;
    target.tvLeCoinCount = null;
    target.tvExchangeGifts = null;
    target.lvGifts = null;
  }
}
