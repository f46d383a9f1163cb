/*
 * Connects the four TextView fields of BillListAdapter.ViewHolder to the views inside one bill row
 * and clears them on unbind; the holder's constructor is what triggers bind.
 */
package com.privelio.aunt.money.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class BillListAdapter$ViewHolder$$ViewBinder<T extends com.privelio.aunt.money.adapter.BillListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is found by id under source and cast to its field's type; a missing view fails with
   * an error naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bill_desc, "field 'tvBillDesc'");
    target.tvBillDesc = finder.castView(view, R.id.tv_bill_desc, "field 'tvBillDesc'");
    view = finder.findRequiredView(source, R.id.tv_bill_time, "field 'tvBillTime'");
    target.tvBillTime = finder.castView(view, R.id.tv_bill_time, "field 'tvBillTime'");
    view = finder.findRequiredView(source, R.id.tv_change_value, "field 'tvChangeValue'");
    target.tvChangeValue = finder.castView(view, R.id.tv_change_value, "field 'tvChangeValue'");
    view = finder.findRequiredView(source, R.id.tv_bill_status, "field 'tvBillStatus'");
    target.tvBillStatus = finder.castView(view, R.id.tv_bill_status, "field 'tvBillStatus'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvBillDesc = null;
    target.tvBillTime = null;
    target.tvChangeValue = null;
    target.tvBillStatus = null;
  }
}
