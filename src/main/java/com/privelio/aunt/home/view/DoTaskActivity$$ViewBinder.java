/*
 * Connects DoTaskActivity's progress bar and WebView fields to their views by id, and nulls them
 * again on unbind.
 */
package com.privelio.aunt.home.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class DoTaskActivity$$ViewBinder<T extends DoTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the layout has no such id.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.wv_do_task, "field 'wvDoTask'");
    target.wvDoTask = finder.castView(view, R.id.wv_do_task, "field 'wvDoTask'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.wvDoTask = null;
  }
}
