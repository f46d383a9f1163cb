/*
 * Connects the eight view fields of DormListAdapter.ViewHolder to one dorm row and clears them on
 * unbind. They cover the name, address and phone, the bed count box and text, the price text, and
 * the exchange box and its label.
 */
package com.privelio.aunt.money.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class DormListAdapter$ViewHolder$$ViewBinder<T extends com.privelio.aunt.money.adapter.DormListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with an error naming the quoted field if the id is missing under source;
   * castView then casts the view to the field's type, TextView or LinearLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dorm_name, "field 'tvDormName'");
    target.tvDormName = finder.castView(view, R.id.tv_dorm_name, "field 'tvDormName'");
    view = finder.findRequiredView(source, R.id.tv_dorm_address, "field 'tvDormAddress'");
    target.tvDormAddress = finder.castView(view, R.id.tv_dorm_address, "field 'tvDormAddress'");
    view = finder.findRequiredView(source, R.id.tv_dorm_tel, "field 'tvDormTel'");
    target.tvDormTel = finder.castView(view, R.id.tv_dorm_tel, "field 'tvDormTel'");
    view = finder.findRequiredView(source, R.id.ll_bed_num, "field 'llBedNum'");
    target.llBedNum = finder.castView(view, R.id.ll_bed_num, "field 'llBedNum'");
    view = finder.findRequiredView(source, R.id.tv_bed_num, "field 'tvBedNum'");
    target.tvBedNum = finder.castView(view, R.id.tv_bed_num, "field 'tvBedNum'");
    // tvBedPrice is bound to the view with id tv_confirm_info, so the layout must contain that id
    // for the price to appear.
    view = finder.findRequiredView(source, R.id.tv_confirm_info, "field 'tvBedPrice'");
    target.tvBedPrice = finder.castView(view, R.id.tv_confirm_info, "field 'tvBedPrice'");
    view = finder.findRequiredView(source, R.id.ll_go_to_exchange, "field 'llGoToExchange'");
    target.llGoToExchange = finder.castView(view, R.id.ll_go_to_exchange, "field 'llGoToExchange'");
    view = finder.findRequiredView(source, R.id.tv_go_to_exchange, "field 'tvGoToExchange'");
    target.tvGoToExchange = finder.castView(view, R.id.tv_go_to_exchange, "field 'tvGoToExchange'");
  }

  /**
   * Nulling all eight fields drops the holder's hold on the row's views.
   */
  @Override public void unbind(T target) {
    target.tvDormName = null;
    target.tvDormAddress = null;
    target.tvDormTel = null;
    target.llBedNum = null;
    target.tvBedNum = null;
    target.tvBedPrice = null;
    target.llGoToExchange = null;
    target.tvGoToExchange = null;
  }
}
