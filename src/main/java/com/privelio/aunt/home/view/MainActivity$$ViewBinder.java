/*
 * Fills a MainActivity's three shortcut layouts, one icon and the list view from a layout source,
 * and clears them again. bind finds each view by id, casts it to the field's type and assigns it;
 * unbind nulls all five fields.
 */
package com.privelio.aunt.home.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field label when the id is missing, so bind never
    // leaves one of these fields null.
    view = finder.findRequiredView(source, R.id.ll_promotion_own, "field 'llPromotionOwn'");
    target.llPromotionOwn = finder.castView(view, R.id.ll_promotion_own, "field 'llPromotionOwn'");
    view = finder.findRequiredView(source, R.id.ll_grab_one, "field 'llGrabOne'");
    target.llGrabOne = finder.castView(view, R.id.ll_grab_one, "field 'llGrabOne'");
    view = finder.findRequiredView(source, R.id.ll_do_task, "field 'llDoTask'");
    target.llDoTask = finder.castView(view, R.id.ll_do_task, "field 'llDoTask'");
    view = finder.findRequiredView(source, R.id.iv_grab_one, "field 'ivGrabOne'");
    target.ivGrabOne = finder.castView(view, R.id.iv_grab_one, "field 'ivGrabOne'");
    view = finder.findRequiredView(source, R.id.lv_main, "field 'lvMain'");
    target.lvMain = finder.castView(view, R.id.lv_main, "field 'lvMain'");
  }

  @Override public void unbind(T target) {
    target.llPromotionOwn = null;
    target.llGrabOne = null;
    target.llDoTask = null;
    target.ivGrabOne = null;
    target.lvMain = null;
  }
}
