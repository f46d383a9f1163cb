/*
 * Binds the detail screen's thirteen views to the fields of a GrabOrderDetailActivity, and
 * releases them again. bind runs once per inflated layout and looks up each view by its resource
 * id. It casts each one to the declared type of the matching field and stores it there. unbind
 * clears the same fields in the same order, so the two methods must list the same fields whenever
 * a bound view is added or removed.
 */
package com.privelio.aunt.home.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class GrabOrderDetailActivity$$ViewBinder<T extends GrabOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks a view up in source by id and then casts it into the target field.
   * findRequiredView fails when the id is absent from the inflated layout. The quoted field name
   * only labels that failure and the cast error, so the strings must track the field names.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
    target.tvOrderId = finder.castView(view, R.id.tv_order_id, "field 'tvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_date_time, "field 'tvDateTime'");
    target.tvDateTime = finder.castView(view, R.id.tv_date_time, "field 'tvDateTime'");
    view = finder.findRequiredView(source, R.id.fl_tag, "field 'flTag'");
    target.flTag = finder.castView(view, R.id.fl_tag, "field 'flTag'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_join_count, "field 'tvJoinCount'");
    target.tvJoinCount = finder.castView(view, R.id.tv_join_count, "field 'tvJoinCount'");
    view = finder.findRequiredView(source, R.id.ll_join_detail, "field 'llJoinDetail'");
    target.llJoinDetail = finder.castView(view, R.id.ll_join_detail, "field 'llJoinDetail'");
    view = finder.findRequiredView(source, R.id.ll_join, "field 'llJoin'");
    target.llJoin = finder.castView(view, R.id.ll_join, "field 'llJoin'");
    view = finder.findRequiredView(source, R.id.ll_report_to_wei_xin, "field 'llReportToWeiXin'");
    target.llReportToWeiXin = finder.castView(view, R.id.ll_report_to_wei_xin, "field 'llReportToWeiXin'");
    view = finder.findRequiredView(source, R.id.btn_grab_order, "field 'btnGrabOrder'");
    target.btnGrabOrder = finder.castView(view, R.id.btn_grab_order, "field 'btnGrabOrder'");
    view = finder.findRequiredView(source, R.id.btn_grab_for_others, "field 'btnGrabOrderForOthers'");
    target.btnGrabOrderForOthers = finder.castView(view, R.id.btn_grab_for_others, "field 'btnGrabOrderForOthers'");
    view = finder.findRequiredView(source, R.id.ll_grab_order, "field 'llGrabOrder'");
    target.llGrabOrder = finder.castView(view, R.id.ll_grab_order, "field 'llGrabOrder'");
    view = finder.findRequiredView(source, R.id.tv_finish_nurse, "field 'tvFinishNurse'");
    target.tvFinishNurse = finder.castView(view, R.id.tv_finish_nurse, "field 'tvFinishNurse'");
  }

  /**
   * Sets every field that bind filled back to null, so the target keeps no references to views
   * once unbound. A field left out here would keep pointing at its old view.
   */
  @Override public void unbind(T target) {
    target.tvOrderId = null;
    target.tvTitle = null;
    target.tvDateTime = null;
    target.flTag = null;
    target.tvContent = null;
    target.tvJoinCount = null;
    target.llJoinDetail = null;
    target.llJoin = null;
    target.llReportToWeiXin = null;
    target.btnGrabOrder = null;
    target.btnGrabOrderForOthers = null;
    target.llGrabOrder = null;
    target.tvFinishNurse = null;
  }
}
