/*
 * Wires each view of a gift list row to the matching field of GiftListAdapter's holder, and clears
 * those fields again on unbind. bind looks up seven views by resource id in source and casts each
 * one to the declared type of its field. unbind sets the same seven fields to null so the holder
 * stops referencing the row's views.
 */
package com.privelio.aunt.money.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class GiftListAdapter$ViewHolder$$ViewBinder<T extends GiftListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the field named in its message when source has no view with that
   * id, so the row layout must contain all seven ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_gift_pic, "field 'ivGiftPic'");
    target.ivGiftPic = finder.castView(view, R.id.iv_gift_pic, "field 'ivGiftPic'");
    view = finder.findRequiredView(source, R.id.tv_num_left, "field 'tvNumLeft'");
    target.tvNumLeft = finder.castView(view, R.id.tv_num_left, "field 'tvNumLeft'");
    view = finder.findRequiredView(source, R.id.tv_gift_name, "field 'tvGiftName'");
    target.tvGiftName = finder.castView(view, R.id.tv_gift_name, "field 'tvGiftName'");
    view = finder.findRequiredView(source, R.id.tv_original_price, "field 'tvOriginalPrice'");
    target.tvOriginalPrice = finder.castView(view, R.id.tv_original_price, "field 'tvOriginalPrice'");
    view = finder.findRequiredView(source, R.id.tv_le_coin_price, "field 'tvLeCoinPrice'");
    target.tvLeCoinPrice = finder.castView(view, R.id.tv_le_coin_price, "field 'tvLeCoinPrice'");
    view = finder.findRequiredView(source, R.id.ll_exchange, "field 'llExchange'");
    target.llExchange = finder.castView(view, R.id.ll_exchange, "field 'llExchange'");
    view = finder.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange'");
    target.tvExchange = finder.castView(view, R.id.tv_exchange, "field 'tvExchange'");
  }

  /**
   * Clears exactly the fields that bind fills, so a field added to one method needs a matching
   * line in the other.
   */
  @Override public void unbind(T target) {
    target.ivGiftPic = null;
    target.tvNumLeft = null;
    target.tvGiftName = null;
    target.tvOriginalPrice = null;
    target.tvLeCoinPrice = null;
    target.llExchange = null;
    target.tvExchange = null;
  }
}
