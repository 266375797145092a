package com.pridatra.catchtoy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridatra.catchtoy.base.BaseFragment;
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

        adapter = new WinnerRecordAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        mRecordRecyclerView.setLayoutManager(layoutManager);
        mRecordRecyclerView.addOnScrollListener(new ToyAdditionalWinnerRecordFragment$1(this));
        mRecordRecyclerView.setOnTouchListener(new ToyAdditionalWinnerRecordFragment$2(this));
        mRecordRecyclerView.setAdapter(adapter);
        ToyApi.getRoomGrabList(roomId, new ToyAdditionalWinnerRecordFragment$3(this));
    }


}
