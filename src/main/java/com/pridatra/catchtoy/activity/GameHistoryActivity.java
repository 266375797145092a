/*
 * Shows the user's game (grab) history as a paged list with pull-to-refresh and load-more on
 * scroll. loadData turns on the spinner and calls ToyApi.getGrabList for the current page of 20,
 * and GameRecordsListener handles the result. onReport covers the failure path: it stops the
 * spinner and shows a retry layout when offline. onReportDetail parses a page, appends it to the
 * adapter and advances the shared page and hasMore state. While the screen is in the foreground, a
 * WebSocket "userWait" message opens a single queue dialog.
 */
package com.pridatra.catchtoy.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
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
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CustomSnackbar;
import com.pridatra.catchtoy.widget.GameHistoryAdapter;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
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
	/**
	 * Holds only the most recently received page, not the whole list shown.
	 */
	List<GameHistoryInfo.GrabListBean> records;
	int page = 1;
	/**
	 * Starts true, unlike a fresh false, so scrolling to the end can request more before any
	 * result has been judged.
	 */
	boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game_history);
		ButterKnife.bind(this);

		initViews();

		// The first load starts before the refresh listener is attached.
		loadData();

		mRefreshLayout.setOnRefreshListener(new RefreshListener(this));

	}

	private void initViews() {
		mToolbar.setTitle(getTitle());
		mToolbar.setNavigationOnClickListener(this);
		layoutManager = new LinearLayoutManager(getApplicationContext());
		mBillListRecyclerView.setLayoutManager(layoutManager);
		adapter = new GameHistoryAdapter();
		mBillListRecyclerView.setAdapter(adapter);
		mNetworkException.setOnClickListener(this);

		mBillListRecyclerView.addOnScrollListener(new LoadMoreListener(this));

	}

	/**
	 * The spinner doubles as the "load in progress" flag that LoadMoreListener checks, so it is
	 * set before the request starts.
	 */
	final void loadData() {
		mRefreshLayout.setRefreshing(true);
		ToyApi.getGrabList(page, 20, new GameRecordsListener(this));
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
		// Paired with the removal in onPause, so WebSocket messages reach this screen only while
		// it is visible.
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

	/**
	 * The tag check keeps at most one queue dialog; the synchronous commit makes the tag visible
	 * to the next message at once.
	 */
	private void showQueueDialog(final QueueOkInfo queueOkInfo) {
		final QueueDialogFragment fragment = QueueDialogFragment.newInstance(queueOkInfo);
		fragment.setStyle(QueueDialogFragment.STYLE_NO_TITLE, 0);
		if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
			getSupportFragmentManager().beginTransaction().add(fragment, "queue").commitNowAllowingStateLoss();
		}
	}

	/**
	 * Clears the list, resets to page 1 with paging enabled, and reloads.
	 */
	static class RefreshListener
		implements SwipeRefreshLayout.OnRefreshListener
	{
		final GameHistoryActivity activity;

		RefreshListener(GameHistoryActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onRefresh()
		{
			this.activity.adapter.clearItems();
			this.activity.hasMore = true;
			this.activity.page = 1;
			this.activity.loadData();
		}
	}

	static class LoadMoreListener extends RecyclerView.OnScrollListener
	{
		final GameHistoryActivity activity;

		LoadMoreListener(GameHistoryActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState)
		{
			super.onScrollStateChanged(recyclerView, newState);
			// Triggers when scrolling stops with the last adapter item fully visible, that is,
			// last index + 1 equals the item count.
			if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (this.activity.layoutManager.findLastCompletelyVisibleItemPosition() + 1 == this.activity.adapter.getItemCount())) {
				if (this.activity.mRefreshLayout.isRefreshing()) {
					CustomSnackbar.make(this.activity.mBillListRecyclerView, R.string.loading_more, Snackbar.LENGTH_SHORT).setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
					return;
				}

				if (this.activity.hasMore) {
					this.activity.loadData();
				} else {
					CustomSnackbar.make(this.activity.mBillListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT).setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
				}
			}
		}
	}

	/**
	 * Receives the grab-list response for the page that was requested.
	 */
	static class GameRecordsListener
		implements ReportListener
	{
		final GameHistoryActivity activity;

		GameRecordsListener(GameHistoryActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onReport(int code, String msg)
		{
			// Failure path: the spinner stops, and the retry layout appears only if the device is
			// offline.
			this.activity.mRefreshLayout.setRefreshing(false);
			if (!NetworkUtils.isNetworkAvailable())
				this.activity.mNetworkException.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReportDetail(int code, String msg, String data)
		{
			// Results arriving after the screen has closed are dropped without touching views.
			if ((this.activity.isDestroyed()) || (this.activity.isFinishing())) {
				return;
			}
			GameHistoryInfo historyInfo = new Gson().fromJson(data, GameHistoryInfo.class);
			// Each response gets a new list, so a later page never modifies a list already passed
			// to the adapter.
			this.activity.records = new ArrayList<>();
			this.activity.records.addAll(historyInfo.getGrabList());
			// Empty on page 1 shows the empty-state layout; empty on a later page only ends
			// paging.
			if (this.activity.records.size() == 0) {
				if (this.activity.page == 1) {
					this.activity.mDataEmptyLayout.setVisibility(View.VISIBLE);
				} else
					this.activity.hasMore = false;
			}
			else {
				// Fewer than 20 marks the last page; a full page of 20 moves page forward by one,
				// for example from 3 to 4.
				if (this.activity.records.size() < 20) {
					this.activity.hasMore = false;
					CustomSnackbar.make(this.activity.mBillListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT).setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
				} else {
					this.activity.hasMore = true;
					this.activity.page++;
				}
				this.activity.mDataEmptyLayout.setVisibility(View.GONE);
				this.activity.adapter.appendItems(this.activity.records);
			}
			this.activity.mRefreshLayout.setRefreshing(false);
		}
	}
}
