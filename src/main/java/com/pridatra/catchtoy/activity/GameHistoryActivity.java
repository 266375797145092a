package com.pridatra.catchtoy.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.GameHistoryInfo;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.widget.GameHistoryAdapter;
import com.pridatra.llzwwj.R;

import java.util.List;

public class GameHistoryActivity extends BaseActivity
		implements View.OnClickListener, MessageListener {

	private static final String TAG = GameHistoryActivity.class.getSimpleName();
	@Bind(R.id.bill_list)
	RecyclerView mBillListRecyclerView;
	@Bind(R.id.swipe_refresh_layout)
	SwipeRefreshLayout mRefreshLayout;
	@Bind(R.id.data_empty)
	RelativeLayout mDataEmptyLayout;
	@Bind(R.id.network_exception_layout)
	RelativeLayout mNetworkException;
	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.appbar_layout)
	AppBarLayout mBarLayout;

	GameHistoryAdapter adapter;
	LinearLayoutManager layoutManager;
	List<GameHistoryInfo.GrabListBean> records;
	int page = 1;
	boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_history);
		ButterKnife.bind(this);

		initViews();

		loadData();

		mRefreshLayout.setOnRefreshListener(new GameHistoryActivity$1(this));

	}

	private void initViews() {
		mToolbar.setTitle(getTitle());
		mToolbar.setNavigationOnClickListener(this);
		layoutManager = new LinearLayoutManager(getApplicationContext());
		mBillListRecyclerView.setLayoutManager(layoutManager);
		adapter = new GameHistoryAdapter();
		mBillListRecyclerView.setAdapter(adapter);
		mNetworkException.setOnClickListener(this);

		mBillListRecyclerView.addOnScrollListener(new GameHistoryActivity$2(this));

	}

	final void loadData() {
		mRefreshLayout.setRefreshing(true);
		ToyApi.getGrabList(page, 20, new GameHistoryActivity$3(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.network_exception_layout:
				mNetworkException.setVisibility(View.GONE);
				loadData();
				break;
			default:
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		WSManager.getInstance().addListener(this);
	}

	@Override
	protected void onPause() {
		WSManager.getInstance().removeListener(this);
		super.onPause();
	}

	@Override
	public void onMessage(int type, String data) {
		Logger.log(TAG, "type:" + type + "data:" + data);
		switch (type) {
			case -1:
				Logger.log(TAG, "WebSocket exception");
				break;
			case 0:
				JsonParser parser = new JsonParser();
				JsonObject info = parser.parse(data).getAsJsonObject();

				switch (info.get("action").getAsString()) {
					case "userWait":
						QueueOkInfo queueOkInfo = new Gson().fromJson(data, QueueOkInfo.class);
						showQueueDialog(queueOkInfo);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	private void showQueueDialog(final QueueOkInfo queueOkInfo) {
		final QueueDialogFragment fragment = QueueDialogFragment.newInstance(queueOkInfo);
		fragment.setStyle(QueueDialogFragment.STYLE_NO_TITLE, 0);
		if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
			getSupportFragmentManager().beginTransaction().add(fragment, "queue").commitNowAllowingStateLoss();
		}
	}

}
