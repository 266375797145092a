/*
 * Finds the required record recycler view in the source by id and assigns the cast view to the
 * fragment's field; unbind sets it back to null.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

public class ToyAdditionalWinnerRecordFragment$$ViewBinder<T extends com.pridatra.catchtoy.fragment.ToyAdditionalWinnerRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.record_recycler_view, "field 'mRecordRecyclerView'");
    target.mRecordRecyclerView = finder.castView(view, R.id.record_recycler_view, "field 'mRecordRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Releases the fragment's hold on the view.
    target.mRecordRecyclerView = null;
  }
}
