/*
 * Assigns the eight views of the bill list screen to the activity's fields and clears them again.
 * bind finds each view by resource id in the given source, casts it to the field's type and stores
 * it. unbind sets those same eight fields back to null. The activity calls ButterKnife.bind after
 * setContentView, which is what makes the ids findable.
 */
package com.privelio.aunt.money.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

/**
 * T is bounded by BillListActivity, so each assignment type-checks against that activity's fields,
 * and those fields cannot be private.
 */
public class BillListActivity$$ViewBinder<T extends com.privelio.aunt.money.view.BillListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout. The quoted field name labels
    // that failure.
    view = finder.findRequiredView(source, R.id.btn_make_money, "field 'btnMakeMoney'");
    // castView converts to whatever type the target field declares, for example
    // PullToRefreshListView for lvLeCoinDetails.
    target.btnMakeMoney = finder.castView(view, R.id.btn_make_money, "field 'btnMakeMoney'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_no_data, "field 'llNoData'");
    view = finder.findRequiredView(source, R.id.rl_le_coin_count, "field 'rlLeCoinCount'");
    target.rlLeCoinCount = finder.castView(view, R.id.rl_le_coin_count, "field 'rlLeCoinCount'");
    view = finder.findRequiredView(source, R.id.tv_le_coin_count, "field 'tvLeCoinCount'");
    target.tvLeCoinCount = finder.castView(view, R.id.tv_le_coin_count, "field 'tvLeCoinCount'");
    view = finder.findRequiredView(source, R.id.tv_exchange_gifts, "field 'tvExchangeGifts'");
    target.tvExchangeGifts = finder.castView(view, R.id.tv_exchange_gifts, "field 'tvExchangeGifts'");
    view = finder.findRequiredView(source, R.id.rl_cash_income, "field 'rlCashIncome'");
    target.rlCashIncome = finder.castView(view, R.id.rl_cash_income, "field 'rlCashIncome'");
    view = finder.findRequiredView(source, R.id.tv_cash_income, "field 'tvCashIncome'");
    target.tvCashIncome = finder.castView(view, R.id.tv_cash_income, "field 'tvCashIncome'");
    view = finder.findRequiredView(source, R.id.lv_le_coin_details, "field 'lvLeCoinDetails'");
    target.lvLeCoinDetails = finder.castView(view, R.id.lv_le_coin_details, "field 'lvLeCoinDetails'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the references to the views. Any use of them after unbind finds
    // null.
    target.btnMakeMoney = null;
    target.llNoData = null;
    target.rlLeCoinCount = null;
    target.tvLeCoinCount = null;
    target.tvExchangeGifts = null;
    target.rlCashIncome = null;
    target.tvCashIncome = null;
    target.lvLeCoinDetails = null;
  }
}
