/*
 * Shows a room's grab records in a vertical RecyclerView, filled once by a ToyApi request made
 * with the room id from the arguments. It reports a pull-down at the top of the list through an
 * optional UpdateListener, using the same touch and scroll listener pair as the image list. The
 * touch listener records finger-down and finger-up Y values and derives pulledDown. The scroll
 * listener fires onUpdate only when the list settles idle at its top after a downward gesture. The
 * response callback adds the parsed records to the adapter, or shows a toast on failure.
 */
package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pridatra.catchtoy.base.BaseFragment;
import com.pridatra.catchtoy.bean.RoomCatchHistoryBean;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.callback.UpdateListener;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.widget.WinnerRecordAdapter;
import com.pridatra.llzwwj.R;

public class ToyAdditionalWinnerRecordFragment extends BaseFragment {
    private static final String TAG = ToyAdditionalWinnerRecordFragment.class.getSimpleName();

    @Bind(R.id.record_recycler_view)
    RecyclerView mRecordRecyclerView;

    WinnerRecordAdapter adapter;
    LinearLayoutManager layoutManager;
    boolean pulledDown;
    UpdateListener listener;
    /**
     * These keep their last values between gestures, so pulledDown can mix the new DOWN with the
     * previous UP until the new UP arrives.
     */
    float touchUpY, touchDownY;

    public static ToyAdditionalWinnerRecordFragment newInstance(String rid) {
        ToyAdditionalWinnerRecordFragment fragment = new ToyAdditionalWinnerRecordFragment();
        Bundle args = new Bundle(1);
        args.putString("room_id", rid);
        fragment.setArguments(args);

        return fragment;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_additional_info_winner_record, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        String roomId = getArguments().getString("room_id");

        // The adapter starts empty and is filled only by WinnerRecordsCallback.
        adapter = new WinnerRecordAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        mRecordRecyclerView.setLayoutManager(layoutManager);
        mRecordRecyclerView.addOnScrollListener(new PullDownScrollListener(this));
        mRecordRecyclerView.setOnTouchListener(new PullDirectionTouchListener(this));
        mRecordRecyclerView.setAdapter(adapter);
        // The request is sent after the adapter is set, so the callback's addRecords always has an
        // adapter to fill.
        ToyApi.getRoomGrabList(roomId, new WinnerRecordsCallback(this));
    }

    static class PullDownScrollListener extends RecyclerView.OnScrollListener {
        PullDownScrollListener(ToyAdditionalWinnerRecordFragment fragment) {
            this.fragment = fragment;
        }

        final ToyAdditionalWinnerRecordFragment fragment;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            int completelyVisibleItemPosition = fragment.layoutManager.findFirstCompletelyVisibleItemPosition();
            // For example, after a drag from Y 100 to 260, the list stopping idle with item 0
            // fully visible and no room to scroll up triggers onUpdate. The same stop after an
            // upward drag does not.
            if (fragment.pulledDown && completelyVisibleItemPosition == 0 && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                if (fragment.listener != null) {
                    fragment.listener.onUpdate();
                }
            }
        }
    }

    static class PullDirectionTouchListener implements View.OnTouchListener {
        PullDirectionTouchListener(ToyAdditionalWinnerRecordFragment fragment) {
            this.fragment = fragment;
        }

        final ToyAdditionalWinnerRecordFragment fragment;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    fragment.touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    fragment.touchUpY = event.getY();
                    break;
            }
            // A zero difference, such as a tap, counts as not pulled down.
            fragment.pulledDown = fragment.touchUpY - fragment.touchDownY > 0;
            // The touch is not consumed, so scrolling still works.
            return false;
        }
    }

    static class WinnerRecordsCallback implements ReportListener {
        WinnerRecordsCallback(ToyAdditionalWinnerRecordFragment fragment) {
            this.fragment = fragment;
        }

        final ToyAdditionalWinnerRecordFragment fragment;

        @Override
        public void onReportDetail(int code, String msg, String data) {
            // The response is dropped if the hosting activity is gone, destroyed or finishing,
            // because the list is then no longer shown.
            if (fragment.getActivity() == null || fragment.getActivity().isDestroyed() || fragment.getActivity().isFinishing()) {
                return;
            }
            RoomCatchHistoryBean bean = new Gson().fromJson(data, RoomCatchHistoryBean.class);
            fragment.adapter.addRecords(bean.getGrabList());
        }

        @Override
        public void onReport(int errorCode, String msg) {
            // This guard has no isFinishing check, so the error toast still appears while the
            // activity is finishing.
            if (fragment.getActivity() == null || fragment.getActivity().isDestroyed()) {
                return;
            }
            // The application context is used for the toast, and msg is shown exactly as the
            // server gave it.
            Toast.makeText(fragment.getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
