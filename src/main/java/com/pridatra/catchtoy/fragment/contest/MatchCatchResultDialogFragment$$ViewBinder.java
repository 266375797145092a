/*
 * ButterKnife binder that copies six views from the result dialog's layout into the fragment's
 * fields on bind and sets those fields back to null on unbind, so bind must run before the fields
 * are read.
 */
package com.pridatra.catchtoy.fragment.contest;

import android.view.View;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

public class MatchCatchResultDialogFragment$$ViewBinder<T extends com.pridatra.catchtoy.fragment.contest.MatchCatchResultDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error naming the quoted field if that id is absent from
   * the source, and castView fails if the view does not match the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank, "field 'mCurrentRank'");
    target.mCurrentRank = finder.castView(view, R.id.rank, "field 'mCurrentRank'");
    view = finder.findRequiredView(source, R.id.prize_count, "field 'mPrizeCount'");
    target.mPrizeCount = finder.castView(view, R.id.prize_count, "field 'mPrizeCount'");
    view = finder.findRequiredView(source, R.id.used_count, "field 'mUsedCount'");
    target.mUsedCount = finder.castView(view, R.id.used_count, "field 'mUsedCount'");
    view = finder.findRequiredView(source, R.id.total_time, "field 'mTotalTime'");
    target.mTotalTime = finder.castView(view, R.id.total_time, "field 'mTotalTime'");
    view = finder.findRequiredView(source, R.id.ok, "field 'mOk'");
    target.mOk = finder.castView(view, R.id.ok, "field 'mOk'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  /**
   * Nulling every field that bind set keeps the fragment from holding views after its layout is
   * gone.
   */
  @Override public void unbind(T target) {
    target.mCurrentRank = null;
    target.mPrizeCount = null;
    target.mUsedCount = null;
    target.mTotalTime = null;
    target.mOk = null;
    target.mTitle = null;
  }
}
