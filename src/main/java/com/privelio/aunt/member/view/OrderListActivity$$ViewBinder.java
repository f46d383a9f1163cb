/*
 * Binds OrderListActivity's five views by layout id and resolves two color resources into int
 * fields. bind finds each required view and casts it to its field's type, failing with the quoted
 * field name if either step fails. The colors are read through the Resources of the Finder's
 * context. unbind nulls only the view fields, because the color fields are plain int values.
 */
package com.privelio.aunt.member.view;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class OrderListActivity$$ViewBinder<T extends com.privelio.aunt.member.view.OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'");
    target.lvOrder = finder.castView(view, R.id.lv_order, "field 'lvOrder'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tvAll'");
    target.tvAll = finder.castView(view, R.id.tv_all, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.iv_all_expand, "field 'ivAllExpand'");
    target.ivAllExpand = finder.castView(view, R.id.iv_all_expand, "field 'ivAllExpand'");
    view = finder.findRequiredView(source, R.id.tv_done, "field 'tvDone'");
    target.tvDone = finder.castView(view, R.id.tv_done, "field 'tvDone'");
    view = finder.findRequiredView(source, R.id.iv_done_expand, "field 'ivDoneExpand'");
    target.ivDoneExpand = finder.castView(view, R.id.iv_done_expand, "field 'ivDoneExpand'");
    // Colors are resolved once, at bind time, so the activity can switch tab colors later without
    // further resource lookups.
    Resources res = finder.getContext(source).getResources();
    target.colorPrimary = res.getColor(R.color.color_primary);
    target.grayDark = res.getColor(R.color.gray_dark);
  }

  @Override public void unbind(T target) {
    target.lvOrder = null;
    target.tvAll = null;
    target.ivAllExpand = null;
    target.tvDone = null;
    target.ivDoneExpand = null;
  }
}
