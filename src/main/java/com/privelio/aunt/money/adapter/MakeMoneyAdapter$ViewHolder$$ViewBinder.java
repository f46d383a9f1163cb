/*
 * Binds the five views of a make-money row to MakeMoneyAdapter's holder by resource id and casts
 * each one to its field type. unbind nulls the same five fields so the holder drops its references
 * to the row.
 */
package com.privelio.aunt.money.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class MakeMoneyAdapter$ViewHolder$$ViewBinder<T extends MakeMoneyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws with the field named in its message if the id is missing, so the single row
   * layout must hold the banner view and all four text-row views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tvItemName'");
    target.tvItemName = finder.castView(view, R.id.tv_item_name, "field 'tvItemName'");
    view = finder.findRequiredView(source, R.id.tv_hot, "field 'tvHot'");
    target.tvHot = finder.castView(view, R.id.tv_hot, "field 'tvHot'");
    view = finder.findRequiredView(source, R.id.tv_item_operation, "field 'tvItemOperation'");
    target.tvItemOperation = finder.castView(view, R.id.tv_item_operation, "field 'tvItemOperation'");
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'ivBanner'");
    target.ivBanner = finder.castView(view, R.id.iv_banner, "field 'ivBanner'");
  }

  @Override public void unbind(T target) {
    target.rlItem = null;
    target.tvItemName = null;
    target.tvHot = null;
    target.tvItemOperation = null;
    target.ivBanner = null;
  }
}
