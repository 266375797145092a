/*
 * Shows a no-title dialog with a confirm button and a cancel button, both handled in onClick.
 * Create it with newInstance and call setResultCallback before it is shown, because confirm calls
 * the callback directly. Confirm leaves the dialog open, so closing it is left to the callback.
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
 * 确认发货对话框: 确认后交给回调提交发货请求, 取消则关闭
 */
public class PostToyConfirmDialogFragment extends DialogFragment implements View.OnClickListener {
    private ResultCallback callback;

    public static PostToyConfirmDialogFragment newInstance() {
        PostToyConfirmDialogFragment fragment = new PostToyConfirmDialogFragment();
        // Theme 0 keeps the default dialog theme and only drops the title.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    public void setResultCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_post_toy_confirm, container);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                callback.onConfirm();
                break;
            case R.id.cancel:
                // dismissAllowingStateLoss lets cancel close the dialog even after the host has
                // saved its state.
                dismissAllowingStateLoss();
                break;
        }
    }
}
