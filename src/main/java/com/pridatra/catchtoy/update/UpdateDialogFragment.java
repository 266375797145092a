/*
 * Dialog that shows the stored new-version description and, on confirm, hands the downloaded APK
 * to the system installer through UpdateUtil.installApk. A click on either button, or the host
 * pausing, dismisses it.
 */
package com.pridatra.catchtoy.update;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.llzwwj.R;

/**
 * This dialog alert user to update apps.
 */

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String LOG_TAG = UpdateDialogFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife fills the @Bind fields from this view, so it must run before the listeners
        // and text are set below.
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // Expects AppPrefs to hold a saved NewVersionInfo whenever the dialog is shown.
        mDescription.setText(AppPrefs.getNewVersionInfo().mDescription);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog never survives the host leaving the foreground.
        dismissAllowingStateLoss();
    }

    @Bind(R.id.cancel)
    Button mCancel;

    @Bind(R.id.confirm)
    Button mConfirm;

    @Bind(R.id.description)
    TextView mDescription;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm has no break and falls into the cancel case, so both buttons end at the
            // dismiss below.
            case R.id.confirm:
                UpdateUtil.installApk(getActivity());
            case R.id.cancel:
                break;
        }
        dismissAllowingStateLoss();
    }
}
