/*
 * Click handler for a stopped machine that only shows a short toast from the stop string resource.
 * It starts nothing and changes no state.
 */
package com.pridatra.catchtoy.widget;

import android.view.View;
import android.widget.Toast;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.llzwwj.R;

/**
 * 停机
 */
class StopClickListener implements View.OnClickListener {
    final ToyMachineAdapter adapter;

    StopClickListener(ToyMachineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(AppContext.getInstance().getApplicationContext(), R.string.stop, Toast.LENGTH_SHORT).show();
    }
}
