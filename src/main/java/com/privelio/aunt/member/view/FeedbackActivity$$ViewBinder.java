/*
 * Binds the feedback screen's single flow-layout field from its layout id and nulls it in unbind;
 * a missing id makes bind throw.
 */
package com.privelio.aunt.member.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

// Generated code from Butter Knife. Do not modify!
public class FeedbackActivity$$ViewBinder<T extends com.privelio.aunt.member.view.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_tag, "field 'flTag'");
    target.flTag = finder.castView(view, R.id.fl_tag, "field 'flTag'");
  }

  @Override public void unbind(T target) {
    target.flTag = null;
  }
}
