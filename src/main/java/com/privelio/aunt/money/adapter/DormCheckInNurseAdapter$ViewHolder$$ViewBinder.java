/*
 * Connects the avatar ImageView and name TextView fields of DormCheckInNurseAdapter.ViewHolder to
 * one row's views, fails with an error naming the field if either is missing, and nulls them on
 * unbind.
 */
package com.privelio.aunt.money.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class DormCheckInNurseAdapter$ViewHolder$$ViewBinder<T extends com.privelio.aunt.money.adapter.DormCheckInNurseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    target.ivNurseAvatar = finder.castView(view, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nurse_name, "field 'tvNurseName'");
    target.tvNurseName = finder.castView(view, R.id.tv_nurse_name, "field 'tvNurseName'");
  }

  /**
   * Clearing both fields releases the row's views.
   */
  @Override public void unbind(T target) {
    target.ivNurseAvatar = null;
    target.tvNurseName = null;
  }
}
