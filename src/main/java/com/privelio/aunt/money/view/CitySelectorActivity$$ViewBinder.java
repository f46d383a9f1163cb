/*
 * Assigns the city selector's single list view to its field by resource id, and unbind sets that
 * field back to null. findRequiredView fails if the layout lacks the id.
 */
package com.privelio.aunt.money.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class CitySelectorActivity$$ViewBinder<T extends com.privelio.aunt.money.view.CitySelectorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_city, "field 'lvCity'");
    target.lvCity = finder.castView(view, R.id.lv_city, "field 'lvCity'");
  }

  @Override
  public void unbind(T target) {
    target.lvCity = null;
  }
}
