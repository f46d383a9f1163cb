/*
 * Copies a HomeActivity's pager and tab-bar views, plus two tab colors, from a layout source into
 * the activity's fields, and clears the view fields again. bind looks up each view by id, casts it
 * to the field's declared type and assigns it. The quoted label names the field in any failure
 * message. unbind nulls only the ten view fields and leaves the two color ints as they are.
 */
package com.privelio.aunt.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so once bind returns
    // every view field is set.
    view = finder.findRequiredView(source, R.id.vp_home, "field 'vpHome'");
    target.vpHome = finder.castView(view, R.id.vp_home, "field 'vpHome'");
    view = finder.findRequiredView(source, R.id.ll_tab_grab_order, "field 'llTabGrabOrder'");
    target.llTabGrabOrder = finder.castView(view, R.id.ll_tab_grab_order, "field 'llTabGrabOrder'");
    view = finder.findRequiredView(source, R.id.iv_tab_grab_order, "field 'ivTabGrabOrder'");
    target.ivTabGrabOrder = finder.castView(view, R.id.iv_tab_grab_order, "field 'ivTabGrabOrder'");
    view = finder.findRequiredView(source, R.id.tv_tab_grab_order, "field 'tvTabGrabOrder'");
    target.tvTabGrabOrder = finder.castView(view, R.id.tv_tab_grab_order, "field 'tvTabGrabOrder'");
    view = finder.findRequiredView(source, R.id.ll_tab_money, "field 'llTabMoney'");
    target.llTabMoney = finder.castView(view, R.id.ll_tab_money, "field 'llTabMoney'");
    view = finder.findRequiredView(source, R.id.iv_tab_money, "field 'ivTabMoney'");
    target.ivTabMoney = finder.castView(view, R.id.iv_tab_money, "field 'ivTabMoney'");
    view = finder.findRequiredView(source, R.id.tv_tab_money, "field 'tvTabMoney'");
    target.tvTabMoney = finder.castView(view, R.id.tv_tab_money, "field 'tvTabMoney'");
    view = finder.findRequiredView(source, R.id.ll_tab_me, "field 'llTabMe'");
    target.llTabMe = finder.castView(view, R.id.ll_tab_me, "field 'llTabMe'");
    view = finder.findRequiredView(source, R.id.iv_tab_me, "field 'ivTabMe'");
    target.ivTabMe = finder.castView(view, R.id.iv_tab_me, "field 'ivTabMe'");
    view = finder.findRequiredView(source, R.id.tv_tab_me, "field 'tvTabMe'");
    target.tvTabMe = finder.castView(view, R.id.tv_tab_me, "field 'tvTabMe'");
    // Colors are read through the source's Context and stored as plain ints, so they reflect that
    // context's resources.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.tabColorNormal = res.getColor(R.color.home_tab_color_normal);
    target.tabColorSelected = res.getColor(R.color.home_tab_color_selected);
  }

  /**
   * Only view references are dropped; the color ints refer to no view and stay set.
   */
  @Override public void unbind(T target) {
    target.vpHome = null;
    target.llTabGrabOrder = null;
    target.ivTabGrabOrder = null;
    target.tvTabGrabOrder = null;
    target.llTabMoney = null;
    target.ivTabMoney = null;
    target.tvTabMoney = null;
    target.llTabMe = null;
    target.ivTabMe = null;
    target.tvTabMe = null;
  }
}
