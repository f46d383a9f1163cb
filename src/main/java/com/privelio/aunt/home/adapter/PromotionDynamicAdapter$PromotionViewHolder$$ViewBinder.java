/*
 * Generated ButterKnife binder that copies the avatar and text views of a promotion row into
 * PromotionViewHolder's fields, and clears them again on unbind.
 */
package com.privelio.aunt.home.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class PromotionDynamicAdapter$PromotionViewHolder$$ViewBinder<T extends PromotionDynamicAdapter.PromotionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with an error naming the field if source lacks that id; castView then casts
   * the found view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_aunt_avatar, "field 'ivAuntAvatar'");
    target.ivAuntAvatar = finder.castView(view, R.id.iv_aunt_avatar, "field 'ivAuntAvatar'");
    view = finder.findRequiredView(source, R.id.tv_promotion_dynamic, "field 'tvPromotionDynamic'");
    target.tvPromotionDynamic = finder.castView(view, R.id.tv_promotion_dynamic, "field 'tvPromotionDynamic'");
  }

  @Override public void unbind(T target) {
    target.ivAuntAvatar = null;
    target.tvPromotionDynamic = null;
  }
}
