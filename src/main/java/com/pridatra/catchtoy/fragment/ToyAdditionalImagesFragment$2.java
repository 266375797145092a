package com.pridatra.catchtoy.fragment;

import android.view.MotionEvent;
import android.view.View;

class ToyAdditionalImagesFragment$2 implements View.OnTouchListener {
  ToyAdditionalImagesFragment$2(ToyAdditionalImagesFragment fragment) {
    this.fragment = fragment;
  }

  final ToyAdditionalImagesFragment fragment;

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        fragment.touchDownY = motionEvent.getY();
        break;
      case MotionEvent.ACTION_UP:
        fragment.touchUpY = motionEvent.getY();
        break;
    }
    fragment.pulledDown = fragment.touchUpY - fragment.touchDownY > 0;

    return false;
  }
}
