/*
 * Connects the share button in ShareLeMaActivity's layout to btnShareNow and clears it in unbind;
 * findRequiredView throws if btn_share_now is missing from the source.
 */
package com.privelio.aunt.money.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class ShareLeMaActivity$$ViewBinder<T extends com.privelio.aunt.money.view.ShareLeMaActivity> implements ButterKnife.ViewBinder<T> {
  @SuppressWarnings("unused")
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_share_now, "field 'btnShareNow'");
    target.btnShareNow = finder.castView(view, R.id.btn_share_now, "field 'btnShareNow'");
  }

  @Override public void unbind(T target) {
    target.btnShareNow = null;
  }
}
