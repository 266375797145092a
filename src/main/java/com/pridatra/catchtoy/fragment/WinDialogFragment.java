/*
 * Shows a non-cancellable prize dialog with a transparent background, where Glide loads the first
 * image of the LotteryInfo.DataBean from the arguments. Tapping the image dismisses the dialog and
 * then calls the optional RefreshCallback set through setListener.
 */
package com.pridatra.catchtoy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pridatra.catchtoy.bean.LotteryInfo;
import com.pridatra.llzwwj.R;

public class WinDialogFragment extends DialogFragment implements View.OnClickListener {
    @Bind(R.id.win_bg)
    ImageView mWinIcon;

    private RefreshCallback listener;

    public static WinDialogFragment newInstance(LotteryInfo.DataBean itemInfo) {
        Bundle args = new Bundle();
        args.putParcelable("item_info", itemInfo);
        WinDialogFragment fragment = new WinDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_win, container);
        ButterKnife.bind(this, view);

        // Cancellation is switched off here each time the view is created, rather than in
        // newInstance.
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    public void setListener(RefreshCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LotteryInfo.DataBean itemInfo = getArguments().getParcelable("item_info");
        // A missing bean leaves the image empty, but tapping it still dismisses the dialog.
        if (itemInfo != null) {
            Glide.with(getActivity()).load(itemInfo.getImage1()).into(mWinIcon);
        }

        mWinIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.win_bg:
                // The dismissal is requested before onRefresh, so the listener runs while the
                // dialog is already closing, and it is skipped when no listener was set.
                dismissAllowingStateLoss();

                if (listener != null) {
                    listener.onRefresh();
                }
                break;
        }
    }
}
