/*
 * Binds the single start_bg view into the activity's mStartBg field, failing with the field's name
 * if that id is missing.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pridatra.llzwwj.R;

public class StartActivity$$ViewBinder<T extends StartActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_bg, "field 'mStartBg'");
    target.mStartBg = finder.castView(view, R.id.start_bg, "field 'mStartBg'");
  }

  @Override public void unbind(T target) {
    // Clears the reference so the view is not held after unbinding.
    target.mStartBg = null;
  }
}
