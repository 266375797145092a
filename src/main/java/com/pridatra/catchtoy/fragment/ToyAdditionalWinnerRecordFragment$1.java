package com.pridatra.catchtoy.fragment;

import android.support.v7.widget.RecyclerView;

class ToyAdditionalWinnerRecordFragment$1 extends RecyclerView.OnScrollListener {
  ToyAdditionalWinnerRecordFragment$1(ToyAdditionalWinnerRecordFragment fragment) {
    this.fragment = fragment;
  }

  final ToyAdditionalWinnerRecordFragment fragment;

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    int completelyVisibleItemPosition = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
    if (fragment.pulledDown && completelyVisibleItemPosition == 0 && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
      if (fragment.listener != null) {
        fragment.listener.onUpdate();
      }
    }
  }
}
