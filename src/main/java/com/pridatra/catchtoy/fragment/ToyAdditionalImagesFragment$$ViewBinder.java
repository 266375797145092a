/*
 * Looks up the image recycler view by id in the source, casts it into the fragment's field, and
 * nulls that field again on unbind.
 */
package com.pridatra.catchtoy.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

public class ToyAdditionalImagesFragment$$ViewBinder<T extends com.pridatra.catchtoy.fragment.ToyAdditionalImagesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_recycler_view, "field 'mImageRecyclerView'");
    target.mImageRecyclerView = finder.castView(view, R.id.image_recycler_view, "field 'mImageRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Must mirror bind, field for field.
    target.mImageRecyclerView = null;
  }
}
