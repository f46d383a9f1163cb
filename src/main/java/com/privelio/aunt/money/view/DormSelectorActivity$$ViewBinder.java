/*
 * Binds DormSelectorActivity's list view field to the view with id lv_dorm when the activity is
 * bound, and clears the field again on unbind.
 */
package com.privelio.aunt.money.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class DormSelectorActivity$$ViewBinder<T extends com.privelio.aunt.money.view.DormSelectorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that names lvDorm if the layout has no lv_dorm
    // view, so the activity never gets a null list.
    view = finder.findRequiredView(source, R.id.lv_dorm, "field 'lvDorm'");
    target.lvDorm = finder.castView(view, R.id.lv_dorm, "field 'lvDorm'");
  }

  @Override
  public void unbind(T target) {
    target.lvDorm = null;
  }
}
