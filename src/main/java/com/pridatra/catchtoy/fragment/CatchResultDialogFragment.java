/*
 * Shows the result of a game round in a dialog that cannot be cancelled, and reports the player's
 * choice back to the caller. newInstance packs a result type and the RoomInfo. onViewCreated
 * styles the dialog for that type and, for a win or a loss, starts a countdown sized by the room's
 * wait time. The countdown's end, cancel and share each release the player's queue place through
 * ToyApi.cancelGameQueue. The CountdownCallback set through setListener receives onConfirm for
 * retry and onCancel for share.
 */
package com.pridatra.catchtoy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.llzwwj.R;

/**
 * Call setListener before the user can click. With no listener set, retry and share only do their
 * queue work and dismiss.
 */
public class CatchResultDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Created in onViewCreated for every result type but started only for types 1 and 2. onClick
     * cancels it before dismissing.
     */
    CountDownTimer countDownTimer;
    @Bind(R.id.retry)
    Button mRetry;
    @Bind(R.id.cancel)
    Button mCancel;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.result)
    RelativeLayout mResultLayout;
    @Bind(R.id.win_bg)
    ImageView mWin;
    @Bind(R.id.share_to_win)
    Button mShareToWin;
    private CountdownCallback listener;

    RoomInfo roomInfo;

    /**
     * 1 is a win, 2 a loss, 3 an error and 4 a busy machine, as set up in onViewCreated. Any other
     * value leaves the layout as inflated.
     */
    private int resultType;


    public void setListener(CountdownCallback listener) {
        this.listener = listener;
    }

    public static CatchResultDialogFragment newInstance(int type, RoomInfo roomInfo) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("room_info", roomInfo);
        CatchResultDialogFragment fragment = new CatchResultDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_result, container);
        ButterKnife.bind(this, view);
        setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        resultType = getArguments().getInt("type");
        roomInfo = getArguments().getParcelable("room_info");
        // Runs for wait_user seconds and ticks every 100 ms. wait_user must be a numeric string,
        // or Integer.valueOf throws NumberFormatException. The label shows
        // millisUntilFinished/1000 floored, so 4600 ms left shows (4).
        countDownTimer = new CountDownTimer(Integer.valueOf(roomInfo.getGameInfo().getWait_user()) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once the host activity is finishing or destroyed, the timer stops instead of
                // updating views.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {

                    String html = getString(R.string.retry) + "(" + millisUntilFinished / 1000 + ")";
                    mRetry.setText(Html.fromHtml(html));
                } else {
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, the player leaves the queue and the dialog closes without
                // calling the listener.
                ToyApi.cancelGameQueue(roomInfo.getRoomInfo().getId(), new ReportListener() {
                    @Override
                    public void onReportDetail(int type, String action, String response) {

                    }

                    @Override
                    public void onReport(int type, String action) {

                    }
                });

                dismissAllowingStateLoss();
            }
        };
        // Only win and loss wire the retry button and start the countdown. Error and busy hide
        // retry and the image, and relabel cancel as the acknowledge button.
        switch (resultType) {
            case 1:
                mTitle.setText(getString(R.string.win));
                mTitle.setTextColor(Color.WHITE);
                mResultLayout.setBackground(getResources().getDrawable(R.drawable.dialog_result_win_background_shape));
                mWin.setImageDrawable(getResources().getDrawable(R.mipmap.win));
                mWin.setVisibility(View.VISIBLE);
                mRetry.setOnClickListener(this);
                mCancel.setOnClickListener(this);
                mShareToWin.setVisibility(View.VISIBLE);
                countDownTimer.start();
                break;
            case 2:
                mTitle.setText(getString(R.string.fail));
                mTitle.setTextColor(getResources().getColor(R.color.fail_text_color));
                mResultLayout.setBackground(getResources().getDrawable(R.drawable.dialog_result_fail_background_shape));
                mWin.setImageDrawable(getResources().getDrawable(R.mipmap.fail_bg));
                mWin.setVisibility(View.VISIBLE);
                mRetry.setOnClickListener(this);
                mCancel.setOnClickListener(this);
                countDownTimer.start();
                break;
            case 3:
                mTitle.setText(getString(R.string.error));
                mRetry.setVisibility(View.GONE);
                mWin.setVisibility(View.GONE);
                mCancel.setText(getString(R.string.error_ok));
                mCancel.setOnClickListener(this);
                break;
            case 4:
                mTitle.setText(getString(R.string.machine_busy));
                mRetry.setVisibility(View.GONE);
                mWin.setVisibility(View.GONE);
                mCancel.setText(getString(R.string.error_ok));
                mCancel.setOnClickListener(this);
                break;
        }
        // Wired for every type, but only the win case makes the share button visible here.
        mShareToWin.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Every branch falls through to the timer cancel and dismiss after the switch.
        // share_to_win has no break, but it is the last case.
        switch (v.getId()) {
            case R.id.retry:
                // Retry keeps the queue entry and leaves the next step to the listener's
                // onConfirm.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.cancel:
                ToyApi.cancelGameQueue(roomInfo.getRoomInfo().getId(), new ReportListener() {
                    @Override
                    public void onReportDetail(int type, String action, String response) {

                    }

                    @Override
                    public void onReport(int type, String action) {

                    }
                });
                break;
            case R.id.share_to_win:
                ToyApi.cancelGameQueue(roomInfo.getRoomInfo().getId(), new ReportListener() {
                    @Override
                    public void onReportDetail(int type, String action, String response) {

                    }

                    @Override
                    public void onReport(int type, String action) {

                    }
                });
                if (listener != null) {
                    listener.onCancel();
                }
        }
        countDownTimer.cancel();
        dismissAllowingStateLoss();
    }

}
