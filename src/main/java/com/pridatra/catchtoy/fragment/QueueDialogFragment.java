/*
 * Shows a queue dialog that cannot be cancelled, whose countdown starts from the wait value in the
 * QueueOkInfo given to newInstance, and that closes itself when the countdown clears. The cancel
 * button asks ToyApi to leave the room's queue. The play button chooses a path by contestId: any
 * value other than "0" fetches contest room info and then contest info through two chained
 * callbacks before opening MatchPlayActivity, while "0" runs EnterRoomTask to fetch machine info
 * and open PlayActivity. On both paths, the optional PlayController is checked first: if it is the
 * matching activity and already shows that room it is told to confirm, and otherwise it is told to
 * exit before the new activity starts.
 */
package com.pridatra.catchtoy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.PlayActivity;
import com.pridatra.catchtoy.activity.contest.MatchPlayActivity;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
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

    /**
     * Optional and set through setPlayController. When it is null, both play paths start a new
     * activity without checking the current room.
     */
    PlayController playController;
    private QueueOkInfo queueInfo;

    public QueueDialogFragment() {

    }

    /**
     * The dialog is made non-cancellable here, before it is shown, so back presses and outside
     * touches do not close it. It closes only through onClear or the two buttons.
     */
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
        // A transparent window background means only the layout's own drawing is visible, not the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // queueInfo is read here, and the click listeners are attached only after it is set, so
        // onClick never runs with a null queueInfo.
        queueInfo = getArguments().getParcelable("QueueOkInfo");
        mCountDownView.setCountdownTime(queueInfo.getData().getWaitUser());
        mCountDownView.setCountDownListener(this);
        mCancel.setOnClickListener(this);
        mToPlayGame.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // startCountDown is called on every resume, not just on the first one.
        mCountDownView.startCountDown();
    }

    @Override
    public void onClear() {
        // Called by the countdown view. dismissAllowingStateLoss avoids the IllegalStateException
        // that a plain dismiss would throw after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (playController != null) {

                }

                // The cancel request is sent and the dialog closes at once, without waiting for
                // the reply. GameCancelCallback ignores both success and failure.
                ToyApi.cancelGameQueue(queueInfo.getData().getRoomId(), new GameCancelCallback(this));
                dismissAllowingStateLoss();
                break;

            case R.id.to_play:
                // The string "0" selects a plain room. For example, contestId "12" leads to
                // enterContest("12", roomId), and "0" leads to enterRoom(roomId).
                if (!queueInfo.getData().getContestId().equals("0")) {
                    enterContest(queueInfo.getData().getContestId(), queueInfo.getData().getRoomId());
                } else {
                    enterRoom(queueInfo.getData().getRoomId());
                }
                // The dialog is dismissed as soon as the request goes out. The later callbacks
                // reach playController only through the fragment reference they hold.
                dismissAllowingStateLoss();
                break;
        }
    }

    public void setPlayController(PlayController controller) {
        this.playController = controller;
    }

    private void enterContest(final String contestId, final String roomId) {
        ToyApi.getContestRoomInfo(contestId, roomId, new ContestRoomCallback(this, contestId, roomId));
    }

    private void enterRoom(final String roomId) {
        new EnterRoomTask(this, roomId).execute();
    }

    static class GameCancelCallback implements ReportListener {
        GameCancelCallback(QueueDialogFragment fragment) {
            this.fragment = fragment;
        }

        final QueueDialogFragment fragment;

        @Override
        public void onReportDetail(int code, String msg, String data) {
        }

        @Override
        public void onReport(int errorCode, String msg) {

        }
    }

    /**
     * First step of the contest path. On data, it parses RoomInfo and chains to getContestInfo,
     * passing itself so the next step can reach the fragment, contestId and roomId.
     */
    static class ContestRoomCallback implements ReportListener {
        ContestRoomCallback(QueueDialogFragment fragment, String contestId, String roomId) {
            this.fragment = fragment;
            this.contestId = contestId;
            this.roomId = roomId;
        }

        final QueueDialogFragment fragment;

        final String contestId;

        final String roomId;

        @Override
        public void onReportDetail(int code, String msg, String data) {
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                RoomInfo roomInfo = gson.fromJson(data, RoomInfo.class);
                ToyApi.getContestInfo(contestId, new ContestInfoCallback(this, roomInfo));
            } else {
                // Empty data ends the contest path here with only a log entry, so no activity
                // opens.
                Logger.log("ToysAdapter", "get Room info error");
            }
        }

        @Override
        public void onReport(int errorCode, String msg) {
            // The toast is the network-exception string when no network is available, and a
            // generic fetch-failure text otherwise. Both cases are also logged.
            if (!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
            Logger.log("ToysAdapter", errorCode + ":" + msg);
        }
    }

    /**
     * Second step of the contest path. It combines the RoomInfo from the first step with the
     * contest bean parsed here.
     */
    static class ContestInfoCallback implements ReportListener {
        ContestInfoCallback(ContestRoomCallback parent, RoomInfo roomInfo) {
            this.parent = parent;
            this.roomInfo = roomInfo;
        }

        final ContestRoomCallback parent;

        final RoomInfo roomInfo;

        @Override
        public void onReportDetail(int code, String msg, String data) {
            MatchesData.ContestListBean mContestListBean = new Gson().fromJson(data, MatchesData.ContestListBean.class);
            // A controller that is not a MatchPlayActivity is neither confirmed nor exited, and
            // the new match activity simply starts.
            if (parent.fragment.playController != null && parent.fragment.playController instanceof MatchPlayActivity) {
                // The int room id is compared with the unboxed value of roomId, so roomId must be
                // a decimal string or Integer.valueOf throws NumberFormatException. For example,
                // "105" against current room 105 calls onConfirm and returns without starting
                // anything.
                if (parent.fragment.playController.getCurrentRoomId() == Integer.valueOf(parent.roomId)) {
                    // 回到自己所在的比赛
                    parent.fragment.playController.onConfirm();
                    return;
                } else {
                    parent.fragment.playController.onExit();
                }
            }
            // Starting an activity from the application context rather than from an activity
            // requires FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(AppContext.getInstance(), MatchPlayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("match_from", 2);
            bundle.putParcelable("match_room_info", roomInfo);
            bundle.putParcelable("room_match_info", mContestListBean);
            intent.putExtras(bundle);
            AppContext.getInstance().startActivity(intent);
        }

        @Override
        public void onReport(int errorCode, String msg) {

        }
    }

    static class EnterRoomTask extends AsyncTask<Void, Void, String> {
        EnterRoomTask(QueueDialogFragment fragment, String roomId) {
            this.fragment = fragment;
            this.roomId = roomId;
        }

        String result = null;

        final QueueDialogFragment fragment;

        final String roomId;

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a background thread. It returns result as it stands when getRoomMachine
            // returns, and only RoomInfoCallback.onReportDetail writes that field.
            ToyApi.getRoomMachine(roomId, new RoomInfoCallback(this));
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null or empty result only logs an error, so the player stays where they are.
            if (!TextUtils.isEmpty(s)) {
                Gson gson = new Gson();
                RoomInfo roomInfo = gson.fromJson(s, RoomInfo.class);
                // A controller that is not a PlayActivity is left alone, and a new PlayActivity
                // starts.
                if (fragment.playController != null && fragment.playController instanceof PlayActivity) {
                    if (fragment.playController.getCurrentRoomId() == Integer.valueOf(roomId)) {
                        // 回到自己所在游戏房间
                        fragment.playController.onConfirm();
                        return;
                    } else {
                        fragment.playController.onExit();
                    }
                }
                Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("from", 2);
                bundle.putParcelable("room_info", roomInfo);
                intent.putExtras(bundle);
                AppContext.getInstance().startActivity(intent);
            } else {
                Logger.log(QueueDialogFragment.TAG, "get Room info error");
            }
        }
    }

    /**
     * Connects the room-machine request to EnterRoomTask by writing the response into the task's
     * result field. A failure only logs, leaving result null, so onPostExecute takes its error
     * branch.
     */
    static class RoomInfoCallback implements ReportListener {
        RoomInfoCallback(EnterRoomTask task) {
            this.task = task;
        }

        final EnterRoomTask task;

        @Override
        public void onReportDetail(int code, String msg, String data) {
            Logger.log(QueueDialogFragment.TAG, data);
            task.result = data;
        }

        @Override
        public void onReport(int errorCode, String msg) {
            Logger.log(QueueDialogFragment.TAG, errorCode + ":" + msg);
        }
    }
}
