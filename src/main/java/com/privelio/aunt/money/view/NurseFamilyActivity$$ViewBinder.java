/*
 * Connects seven views in NurseFamilyActivity's layout to the activity's fields, and clears those
 * fields again. bind looks up each id in the source through the Finder and casts the view to the
 * field's declared type. unbind sets the same seven fields back to null.
 */
package com.privelio.aunt.money.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class NurseFamilyActivity$$ViewBinder<T extends com.privelio.aunt.money.view.NurseFamilyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required: findRequiredView throws when the id is absent from the source,
   * and the quoted field name is what that error message reports. castView then converts the plain
   * View to the target field's type.
   */
  @SuppressWarnings("unused")
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_invite_reward, "field 'ivInviteReward'");
    target.ivInviteReward = finder.castView(view, R.id.iv_invite_reward, "field 'ivInviteReward'");
    view = finder.findRequiredView(source, R.id.sv_nurse_family, "field 'svNurseFamily'");
    target.svNurseFamily = finder.castView(view, R.id.sv_nurse_family, "field 'svNurseFamily'");
    // The layout id et_mobile_number fills the field etFriendMobileNumber, so the message names
    // the field, not the id.
    view = finder.findRequiredView(source, R.id.et_mobile_number, "field 'etFriendMobileNumber'");
    target.etFriendMobileNumber = finder.castView(view, R.id.et_mobile_number, "field 'etFriendMobileNumber'");
    view = finder.findRequiredView(source, R.id.btn_invite_now, "field 'btnInviteNow'");
    target.btnInviteNow = finder.castView(view, R.id.btn_invite_now, "field 'btnInviteNow'");
    view = finder.findRequiredView(source, R.id.tv_invite_by_wei_xin, "field 'tvInviteByWeiXin'");
    target.tvInviteByWeiXin = finder.castView(view, R.id.tv_invite_by_wei_xin, "field 'tvInviteByWeiXin'");
    view = finder.findRequiredView(source, R.id.tv_nurse_invited_count, "field 'tvNurseInvitedCount'");
    target.tvNurseInvitedCount = finder.castView(view, R.id.tv_nurse_invited_count, "field 'tvNurseInvitedCount'");
    view = finder.findRequiredView(source, R.id.lv_nurse_family, "field 'lvNurseFamily'");
    target.lvNurseFamily = finder.castView(view, R.id.lv_nurse_family, "field 'lvNurseFamily'");
  }

  /**
   * Drops each reference set by bind, so the target keeps no views afterwards; the fields read
   * null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.ivInviteReward = null;
    target.svNurseFamily = null;
    target.etFriendMobileNumber = null;
    target.btnInviteNow = null;
    target.tvInviteByWeiXin = null;
    target.tvNurseInvitedCount = null;
    target.lvNurseFamily = null;
  }
}
