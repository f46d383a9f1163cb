/*
 * Finds the required list view by id in the source and assigns it to lvMakeMoney of a
 * MakeMoneyFragment, and unbind sets that field back to null.
 */
package com.privelio.aunt.money.view;

import android.view.View;

import butterknife.ButterKnife;

import com.privelio.aunt.R;

public class MakeMoneyFragment$$ViewBinder<T extends com.privelio.aunt.money.view.MakeMoneyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name if the list id is absent.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_make_money, "field 'lvMakeMoney'");
    target.lvMakeMoney = finder.castView(view, R.id.lv_make_money, "field 'lvMakeMoney'");
  }

  @Override public void unbind(T target) {
    target.lvMakeMoney = null;
  }
}
