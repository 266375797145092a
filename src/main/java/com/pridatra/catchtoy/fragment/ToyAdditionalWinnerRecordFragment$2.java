package com.pridatra.catchtoy.fragment;

import android.view.MotionEvent;
import android.view.View;

class ToyAdditionalWinnerRecordFragment$2 implements View.OnTouchListener {
  ToyAdditionalWinnerRecordFragment$2(ToyAdditionalWinnerRecordFragment fragment) {
    this.fragment = fragment;
  }

  final ToyAdditionalWinnerRecordFragment fragment;

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        fragment.touchDownY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        fragment.touchUpY = event.getY();
        break;
    }
    fragment.pulledDown = fragment.touchUpY - fragment.touchDownY > 0;
    return false;
  }
}
