/*
 * Copies six views from the promotion screen's layout into the activity's annotated fields, and
 * clears them again. bind looks up each id on the source through the finder and then casts the
 * view to the field's declared type. unbind sets every field back to null. Each id and quoted
 * field name must match the activity's @Bind annotation.
 */
package com.privelio.aunt.home.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

// Generated code from Butter Knife. Do not modify!
public class PromotionOwnActivity$$ViewBinder<T extends com.privelio.aunt.home.view.PromotionOwnActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids throws here, naming the field
   * from the quoted text, instead of leaving a null field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'refreshScrollView'");
    target.refreshScrollView = finder.castView(view, R.id.scroll_view, "field 'refreshScrollView'");
    view = finder.findRequiredView(source, R.id.nv_promotion_count, "field 'nvPromotionCount'");
    target.nvPromotionCount = finder.castView(view, R.id.nv_promotion_count, "field 'nvPromotionCount'");
    view = finder.findRequiredView(source, R.id.lv_promotion_dynamic, "field 'lvPromotionDynamic'");
    target.lvPromotionDynamic = finder.castView(view, R.id.lv_promotion_dynamic, "field 'lvPromotionDynamic'");
    view = finder.findRequiredView(source, R.id.btn_promotion_own_now, "field 'btnPromotionOwnNow'");
    target.btnPromotionOwnNow = finder.castView(view, R.id.btn_promotion_own_now, "field 'btnPromotionOwnNow'");
    view = finder.findRequiredView(source, R.id.btn_complete_resume, "field 'btnCompleteResume'");
    target.btnCompleteResume = finder.castView(view, R.id.btn_complete_resume, "field 'btnCompleteResume'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.refreshScrollView = null;
    target.nvPromotionCount = null;
    target.lvPromotionDynamic = null;
    target.btnPromotionOwnNow = null;
    target.btnCompleteResume = null;
  }
}
