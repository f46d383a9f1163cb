/*
 * Binds the eight view fields of GrabOrderFragment from a layout source and clears them again.
 * bind looks up each id with findRequiredView and then casts the view to the field's declared
 * type; the quoted field name is the description used if the id cannot be found. unbind nulls the
 * same fields, so after it runs the fragment must not touch them until bind runs again.
 */
package com.privelio.aunt.home.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class GrabOrderFragment$$ViewBinder<T extends com.privelio.aunt.home.view.GrabOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is found and then cast before the next one, so a missing view fails on the first id it
   * reaches, with that field's name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_error, "field 'llError'");
    target.llError = finder.castView(view, R.id.ll_error, "field 'llError'");
    view = finder.findRequiredView(source, R.id.lv_grab_order, "field 'lvGrabOrder'");
    target.lvGrabOrder = finder.castView(view, R.id.lv_grab_order, "field 'lvGrabOrder'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.iv_city_expand, "field 'ivCityExpand'");
    target.ivCityExpand = finder.castView(view, R.id.iv_city_expand, "field 'ivCityExpand'");
    view = finder.findRequiredView(source, R.id.rl_city, "field 'rlCity'");
    target.rlCity = finder.castView(view, R.id.rl_city, "field 'rlCity'");
    view = finder.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType'");
    target.tvOrderType = finder.castView(view, R.id.tv_order_type, "field 'tvOrderType'");
    view = finder.findRequiredView(source, R.id.iv_order_type_expand, "field 'ivOrderTypeExpand'");
    target.ivOrderTypeExpand = finder.castView(view, R.id.iv_order_type_expand, "field 'ivOrderTypeExpand'");
    view = finder.findRequiredView(source, R.id.rl_order_type, "field 'rlOrderType'");
    target.rlOrderType = finder.castView(view, R.id.rl_order_type, "field 'rlOrderType'");
  }

  /**
   * Nulls the fields that bind set, releasing the views held by the fragment.
   */
  @Override public void unbind(T target) {
    target.llError = null;
    target.lvGrabOrder = null;
    target.tvCity = null;
    target.ivCityExpand = null;
    target.rlCity = null;
    target.tvOrderType = null;
    target.ivOrderTypeExpand = null;
    target.rlOrderType = null;
  }
}
