/*
 * A dialog fragment that only shows the dialog_waiting layout, with no logic of its own beyond
 * inflation.
 */
package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridatra.llzwwj.R;

/**
 * Description : 等待Dialog fragment
 */

public class WaitingDialogFragment extends DialogFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a non-null container, this two-argument inflate attaches the layout to the
        // container and returns the container instead of the layout root.
        View v = inflater.inflate(R.layout.dialog_waiting, container);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
