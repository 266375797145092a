package com.pridatra.catchtoy.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.widget.CountDownView;
import com.pridatra.catchtoy.widget.OnClearListener;
import com.pridatra.llzwwj.R;

public class QueueDialogFragment extends DialogFragment implements View.OnClickListener, OnClearListener {
    static final String TAG = QueueDialogFragment.class.getSimpleName();
    @Bind(R.id.count_down)
    CountDownView mCountDownView;
    @Bind(R.id.cancel)
    Button mCancel;

    @Bind(R.id.to_play)
    Button mToPlayGame;

    ProgressCallback playController;
    private QueueOkInfo queueInfo;

    public QueueDialogFragment() {

    }

    public static QueueDialogFragment newInstance(QueueOkInfo info) {
        Bundle args = new Bundle();
        args.putParcelable("QueueOkInfo", info);
        QueueDialogFragment fragment = new QueueDialogFragment();
        fragment.setCancelable(false);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_queue, container);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        queueInfo = getArguments().getParcelable("QueueOkInfo");
        mCountDownView.setCountdownTime(queueInfo.getData().getWaitUser());
        mCountDownView.setCountDownListener(this);
        mCancel.setOnClickListener(this);
        mToPlayGame.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mCountDownView.startCountDown();
    }

    @Override
    public void onClear() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (playController != null) {

                }

                ToyApi.cancelGameQueue(queueInfo.getData().getRoomId(), new QueueDialogFragment$1(this));
                dismissAllowingStateLoss();
                break;

            case R.id.to_play:
                if (!queueInfo.getData().getContestId().equals("0")) {
                    enterContest(queueInfo.getData().getContestId(), queueInfo.getData().getRoomId());
                } else {
                    enterRoom(queueInfo.getData().getRoomId());
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    public void setPlayController(ProgressCallback controller) {
        this.playController = controller;
    }

    private void enterContest(final String contestId, final String roomId) {
        ToyApi.getContestRoomInfo(contestId, roomId, new QueueDialogFragment$2(this, contestId, roomId));
    }

    private void enterRoom(final String roomId) {
        new QueueDialogFragment$3(this, roomId).execute(new Void[0]);
    }

}
