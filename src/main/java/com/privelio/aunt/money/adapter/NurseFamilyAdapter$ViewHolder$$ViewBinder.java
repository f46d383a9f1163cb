/*
 * Binds the avatar, name, mobile, dial and status views of an invited-nurse row to
 * NurseFamilyAdapter's holder, and unbind sets those five fields back to null.
 */
package com.privelio.aunt.money.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class NurseFamilyAdapter$ViewHolder$$ViewBinder<T extends NurseFamilyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView throw with the field named in its message, and castView
   * fails if the view is not of the field's type. A layout change must therefore keep all five ids
   * and their view classes.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    target.ivNurseAvatar = finder.castView(view, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nurse_name, "field 'tvNurseName'");
    target.tvNurseName = finder.castView(view, R.id.tv_nurse_name, "field 'tvNurseName'");
    view = finder.findRequiredView(source, R.id.tv_nurse_mobile, "field 'tvNurseMobile'");
    target.tvNurseMobile = finder.castView(view, R.id.tv_nurse_mobile, "field 'tvNurseMobile'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
  }

  /**
   * Must clear every field that bind sets, so the holder does not keep the row's views referenced.
   */
  @Override public void unbind(T target) {
    target.ivNurseAvatar = null;
    target.tvNurseName = null;
    target.tvNurseMobile = null;
    target.tvTel = null;
    target.tvStatus = null;
  }
}
