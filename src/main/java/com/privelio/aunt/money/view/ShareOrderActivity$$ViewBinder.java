/*
 * Binds the four views of the share-order screen to the activity's fields and later clears them.
 * bind looks up each view by id in source and casts it to the field's type, and unbind nulls the
 * same fields so the activity stops holding the views.
 */
package com.privelio.aunt.money.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class ShareOrderActivity$$ViewBinder<T extends ShareOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field description if the id is missing from source, so all
   * four ids must be present.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'etMobileNumber'");
    target.etMobileNumber = finder.castView(view, R.id.et_mobile_number, "field 'etMobileNumber'");
    view = finder.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType'");
    target.tvOrderType = finder.castView(view, R.id.tv_order_type, "field 'tvOrderType'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.btn_share_now, "field 'btnShareNow'");
    target.btnShareNow = finder.castView(view, R.id.btn_share_now, "field 'btnShareNow'");
  }

  /**
   * Resets exactly the fields that bind set and nothing else.
   */
  @Override public void unbind(T target) {
    target.etMobileNumber = null;
    target.tvOrderType = null;
    target.etRemark = null;
    target.btnShareNow = null;
  }
}
