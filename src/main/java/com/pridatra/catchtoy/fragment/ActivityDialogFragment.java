/*
 * Shows a promotional image in a dialog that cannot be cancelled, and sends the user to a
 * destination chosen by the ActivityInfo passed to newInstance. onViewCreated reads that info from
 * the arguments and loads its image with Glide. onClick switches on the info's toCode and hands
 * its toData string to one helper per destination, then dismisses the dialog whatever the code.
 * Some helpers start an activity directly. Others first request data through ToyApi and start the
 * activity from the ReportListener callback, which may run after the dialog is gone, so they use
 * the application context or an activity captured beforehand.
 */
package com.pridatra.catchtoy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.MachinesActivity;
import com.pridatra.catchtoy.activity.PlayActivity;
import com.pridatra.catchtoy.activity.ShareActivity;
import com.pridatra.catchtoy.activity.WebActivity;
import com.pridatra.catchtoy.activity.WinActivity;
import com.pridatra.catchtoy.activity.contest.MatchesActivity;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.ActivityInfo;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.RoomListInfo;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.AppConfig;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.llzwwj.R;

/**
 * Both bound views route to onClick: the image opens the configured destination and the close
 * button only dismisses.
 */
public class ActivityDialogFragment extends DialogFragment implements View.OnClickListener {
    @Bind(R.id.activity_img)
    ImageView mActivityImg;
    @Bind(R.id.close_activity)
    ImageView mCloseActivity;
    /**
     * Set in onViewCreated from the "info" argument, and onClick relies on it being non-null.
     * Create the fragment through newInstance so the argument is present.
     */
    private ActivityInfo activityInfo;

    /**
     * The info is stored as a Parcelable in the arguments bundle, so it is still available when
     * the framework recreates the fragment.
     */
    public static ActivityDialogFragment newInstance(ActivityInfo info) {
        Bundle args = new Bundle();
        args.putParcelable("info", info);
        ActivityDialogFragment fragment = new ActivityDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_activity, container);
        ButterKnife.bind(this, view);
        // The transparent window background lets the image's own shape show instead of the default
        // dialog frame. Because setCancelable(false) is set, the back key and outside taps do
        // nothing; only the two views close the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityInfo = getArguments().getParcelable("info");
        Glide.with(getActivity()).load(activityInfo.getImage()).into(mActivityImg);
        mActivityImg.setOnClickListener(this);
        mCloseActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_img:
                // toCode selects the destination and toData carries its parameter: a goods id for
                // 2, a room id for 3, a URL for 5, a contest id for 7 and a "token;rank" pair for
                // 8. Codes outside 0 to 8 do nothing except the dismiss below.
                switch (activityInfo.getToCode()) {
                    case 0:
                        Toast.makeText(getContext(), "成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        openRecharge();
                        break;
                    case 2:
                        loadMachineAndOpen(activityInfo.getToData());
                        break;
                    case 3:
                        fetchRoomAndPlay(activityInfo.getToData());
                        break;
                    case 4:
                        openShare();
                        break;
                    case 5:
                        openWebPage(activityInfo.getTitle(), activityInfo.getToData());
                        break;
                    case 6:
                        openMatches();
                        break;
                    case 7:
                        loadContestAndOpen(activityInfo.getToData());
                        break;
                    case 8:
                        jumpToWin(activityInfo.getToData());
                        break;
                }
                // Runs for every code, including unmatched ones. The state-loss variant avoids an
                // exception if the host activity has already saved its state.
                dismissAllowingStateLoss();
                break;
            case R.id.close_activity:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Expects toData in the form token;rank. For "abc;3", "abc" is stored as the last successful
     * game token and WinActivity opens with rank "3". A value with no semicolon makes the index-1
     * access throw ArrayIndexOutOfBoundsException.
     */
    private void jumpToWin(String toData) {
        if(!AppConfig.isEmpty(toData)){
            String rank = toData.split(";")[1];
            String gameToken = toData.split(";")[0];
            AppPrefs.getInstance().setLastSuccessGameToken(gameToken);
            WinActivity.start((BaseActivity) getActivity(), rank);
        }
    }

    /**
     * Opens the match list with mode 0 and no contest. loadContestAndOpen instead passes mode 100
     * with a parsed contest.
     */
    private void openMatches() {
        MatchesActivity.start((BaseActivity) getActivity(), 0, null);
    }

    private void loadContestAndOpen(String contestId) {
        // The activity is captured before the request so the callback does not depend on
        // getActivity(), which returns null once the dismissed dialog has detached.
        final BaseActivity activity = (BaseActivity) getActivity();
        ToyApi.getContestInfo(contestId, new ReportListener() {
            @Override
            public void onReportDetail(int type, String action, String response) {
                // Only the success callback acts, parsing the response as a single contest entry.
                // Failures reach the empty onReport and are dropped silently.
                MatchesData.ContestListBean prizeInfo = new Gson().fromJson(response, MatchesData.ContestListBean.class);
                MatchesActivity.start(activity, 100, prizeInfo);
            }

            @Override
            public void onReport(int type, String action) {

            }
        });
    }

    private void openRecharge() {
        // Mode 2 with the localized recharge title and the recharge URL held by UserManager.
        WebActivity.start(getActivity(), 2, getActivity().getResources().getString(R.string.recharge_title), UserManager.getInstance().getRechargeUrl());
    }

    private void openShare() {
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        getActivity().startActivity(intent);
    }

    private void openWebPage(String channelName, String url) {
        WebActivity.start(getActivity(), 0, channelName, url);
    }

    private void loadMachineAndOpen(String goodsId) {
        ToyApi.getRoomIndex(goodsId, new ReportListener() {
            @Override
            public void onReportDetail(int type, String action, String response) {
                // Parses the room list and takes its goods entry. That entry is converted to
                // ToyInfo by serializing it back to JSON and parsing the JSON as the other type.
                RoomListInfo roomListInfo = new Gson().fromJson(response, RoomListInfo.class);
                RoomInfo.GoodsInfoBean goodsInfo = roomListInfo.getGoodsArr();
                ToyInfo toyInfo = new Gson().fromJson(goodsInfo.toJson(), ToyInfo.class);
                // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK, so the
                // launch works without the dismissed fragment's activity.
                Intent intent = new Intent(AppContext.getInstance(), MachinesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle bundle = new Bundle();
                bundle.putParcelable("data", toyInfo);
                intent.putExtras(bundle);
                AppContext.getInstance().startActivity(intent);
            }

            @Override
            public void onReport(int i, String s) {

            }
        });
    }

    /**
     * Fetches the room's machine data inside an AsyncTask and opens PlayActivity with it.
     * doInBackground returns whatever the listener has stored in result when getRoomMachine
     * returns. The launch therefore happens only if the success callback has already run;
     * otherwise onPostExecute receives null and only logs.
     */
    private static void fetchRoomAndPlay(String roomId) {
        new AsyncTask<Void, Void, String>() {
            String result = null;

            @Override
            protected String doInBackground(Void... params) {
                ToyApi.getRoomMachine(roomId, new ReportListener() {
                    @Override
                    public void onReportDetail(int code, String msg, String data) {
                        Logger.log("ToysAdapter", data);
                        result = data;
                    }

                    @Override
                    public void onReport(int code, String msg) {
                        // The toast is posted to the main looper because Toast needs a looper
                        // thread. It tells a lost connection apart from other failures.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!NetworkUtils.isNetworkAvailable()) {
                                    Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        Logger.log("ToysAdapter", code + ":" + msg);
                    }
                });

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                if (!TextUtils.isEmpty(s)) {
                    RoomInfo roomInfo = new Gson().fromJson(s, RoomInfo.class);
                    Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // The extras keys "from" and "room_info" must match the keys PlayActivity
                    // reads.
                    bundle.putInt("from", 1);
                    bundle.putParcelable("room_info", roomInfo);
                    intent.putExtras(bundle);
                    AppContext.getInstance().startActivity(intent);
                } else {
                    Logger.log("ToysAdapter", "get Room info error");
                }
            }
        }.execute();
    }
}
