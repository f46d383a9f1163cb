/*
 * Connects the five view fields of a MemberCenterFragment to views in its inflated layout, and
 * later releases them. bind looks up each id in source through the Finder and casts the view to
 * the field's type. The quoted field description is used to name the field when the lookup or cast
 * fails. unbind nulls the same five fields so the fragment stops holding the views.
 */
package com.privelio.aunt.member.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class MemberCenterFragment$$ViewBinder<T extends com.privelio.aunt.member.view.MemberCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout without one of these ids fails during bind instead of
    // leaving a null field for later code to hit.
    view = finder.findRequiredView(source, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    target.ivNurseAvatar = finder.castView(view, R.id.iv_nurse_avatar, "field 'ivNurseAvatar'");
    view = finder.findRequiredView(source, R.id.ll_account, "field 'llAccount'");
    target.llAccount = finder.castView(view, R.id.ll_account, "field 'llAccount'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_authenticate_info, "field 'tvAuthenticateInfo'");
    target.tvAuthenticateInfo = finder.castView(view, R.id.tv_authenticate_info, "field 'tvAuthenticateInfo'");
    view = finder.findRequiredView(source, R.id.lv_member_center, "field 'lvMemberCenter'");
    target.lvMemberCenter = finder.castView(view, R.id.lv_member_center, "field 'lvMemberCenter'");
  }

  @Override public void unbind(T target) {
    target.ivNurseAvatar = null;
    target.llAccount = null;
    target.tvAccount = null;
    target.tvAuthenticateInfo = null;
    target.lvMemberCenter = null;
  }
}
