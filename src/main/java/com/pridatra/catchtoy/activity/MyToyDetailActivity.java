/*
 * Shows the details of one won toy. The toy's list entry comes in the launching intent and is
 * cached in AppPrefs so it can be restored after the activity is recreated. Its id drives a ToyApi
 * detail request whose JSON fills in the name, image, grab time, id and shipping status. The
 * request runs on create, on resume, on pull-to-refresh and when the network error panel is
 * tapped. While resumed, the activity also listens on the shared WSManager socket and opens a
 * queue dialog when a "userWait" message arrives.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.MyToyDetailInfo;
import com.pridatra.catchtoy.bean.MyToyInfo;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CircleImageView;
import com.pridatra.llzwwj.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyToyDetailActivity extends BaseActivity implements View.OnClickListener, MessageListener {

	private static final String TAG = MyToyDetailActivity.class.getSimpleName();

	/**
	 * Replaced on each successful load and only read inside the success callback.
	 */
	MyToyDetailInfo toyDetail;

	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.swipe_refresh_layout)
	SwipeRefreshLayout mRefreshLayout;
	@Bind(R.id.network_exception_layout)
	RelativeLayout mNetworkException;

	@Bind(R.id.icon)
	CircleImageView mToyIcon;
	@Bind(R.id.toy_name)
	TextView mToyName;
	@Bind(R.id.time_stamp)
	TextView mTimestamp;
	@Bind(R.id.toy_id)
	TextView mToyId;
	@Bind(R.id.status)
	TextView mStatus;

	@Bind(R.id.post_layout)
	RelativeLayout mPostLayout;
	@Bind(R.id.go_post)
	Button mGoPostButton;

	@Bind(R.id.posted_layout)
	LinearLayout mPostedLayout;
	@Bind(R.id.posted_source)
	TextView mPostedSource;
	@Bind(R.id.posted_monitor_id)
	TextView mPostedMonitorId;

	@Bind(R.id.info_layout)
	NestedScrollView mInfoLayout;

	/**
	 * Must be set before loadToyDetail runs, because the request reads its id; initViews sets it
	 * from the intent or from AppPrefs.
	 */
	private MyToyInfo.WawaListBean toyInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_toy_detail);
		// Binding has to come before initViews, because every @Bind field is null until it runs.
		ButterKnife.bind(this);
		initViews(savedInstanceState);

		loadToyDetail();
	}

	private void initViews(Bundle savedInstanceState) {
		mToolbar.setTitle(getTitle());
		setSupportActionBar(mToolbar);
		mToolbar.setNavigationOnClickListener(this);
		mGoPostButton.setOnClickListener(this);

		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Both panels are hidden before reloading so a stale panel is not shown; the
				// success callback then reveals exactly one of them.
				mPostLayout.setVisibility(View.GONE);
				mPostedLayout.setVisibility(View.GONE);
				loadToyDetail();
			}
		});

		// On first launch the parcel is read from the intent and stored as JSON. On recreation the
		// stored JSON is parsed back instead, under the same "my_toy_info" key.
		if (savedInstanceState == null) {
			toyInfo = getIntent().getExtras().getParcelable("my_toy_info");
			AppPrefs.getInstance().saveString("my_toy_info", toyInfo.toJson());
		} else {
			toyInfo = new Gson().fromJson(AppPrefs.getInstance().getString("my_toy_info"), MyToyInfo.WawaListBean.class);
		}
	}

	final void loadToyDetail() {
		// The spinner stops in the failure callback. In the success callback it stops only if the
		// activity is still alive.
		mRefreshLayout.setRefreshing(true);
		ToyApi.getWawaDetail(toyInfo.getId(), new ReportListener() {
			@Override
			public void onReportDetail(int code, String message, String data) {
				// The reply can arrive after the activity has finished, so views and Glide are
				// only touched while it is still running.
				if (!isDestroyed() && !isFinishing()) {
					toyDetail = new Gson().fromJson(data, MyToyDetailInfo.class);
					Glide.with(getApplicationContext())
							.load(toyDetail.getGrabArr().getGoodsImage())
							.into(mToyIcon);
					SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.coin_record_timestamp_format), Locale.getDefault());
					// created_at is treated as seconds, while Date expects milliseconds, hence the
					// factor of 1000; for example "1500000000" becomes 1500000000000 ms.
					mTimestamp.setText(sdf.format(new Date(Long.valueOf(toyDetail.getGrabArr().getCreated_at()) * 1000L)));
					mToyId.setText(toyDetail.getGrabArr().getId());
					mStatus.setText(toyDetail.getExpressArr().getStatusText());
					mToyName.setText(toyDetail.getGrabArr().getGoodsName());
					// Status 0 shows the panel with the go-post button. Any other status shows the
					// courier name and tracking code instead.
					if (toyDetail.getExpressArr().getStatus() == 0) {
						mPostLayout.setVisibility(View.VISIBLE);
						mPostedLayout.setVisibility(View.GONE);
					} else {
						mPostedLayout.setVisibility(View.VISIBLE);
						mPostLayout.setVisibility(View.GONE);
						mPostedSource.setText(toyDetail.getExpressArr().getExpress_name());
						mPostedMonitorId.setText(toyDetail.getExpressArr().getExpress_code());
					}
					mStatus.setText(toyDetail.getExpressArr().getStatusText());
					// status text colour depends on the express status code
					switch (toyDetail.getExpressArr().getStatus()) {
						case 0:
							mStatus.setTextColor(getResources().getColor(R.color.colorIdle));
							break;
						case 1:
							mStatus.setTextColor(getResources().getColor(R.color.color_item_count_text_color));
							break;
						case 2:
							mStatus.setTextColor(getResources().getColor(R.color.text_counter));
							break;
						case 3:
							mStatus.setTextColor(getResources().getColor(R.color.colorBlack));
							break;
						case 4:
							mStatus.setTextColor(getResources().getColor(R.color.color_item_count_text_color));
							break;
						case 5:
							mStatus.setTextColor(getResources().getColor(R.color.colorBlack));
							break;
						default:
							break;
					}
					mInfoLayout.setVisibility(View.VISIBLE);
					mRefreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onReport(int code, String message) {
				mRefreshLayout.setRefreshing(false);
				// The error panel appears only when the device has no network. Other failures just
				// stop the spinner and leave the current content on screen.
				if (!NetworkUtils.isNetworkAvailable()) {
					mInfoLayout.setVisibility(View.GONE);
					mNetworkException.setVisibility(View.VISIBLE);
					// Registering here routes a tap on the error panel to onClick, which hides the
					// panel and retries.
					mNetworkException.setOnClickListener(MyToyDetailActivity.this);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.go_post:
				startActivity(new Intent(this, MailToysActivity.class));
				break;
			case R.id.network_exception_layout:
				mNetworkException.setVisibility(View.GONE);
				loadToyDetail();
				break;
			// Toolbar navigation clicks reach this branch, because their view id matches no case.
			default:
				onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		WSManager.getInstance().addListener(this);
		// Reloading on every resume refreshes the status after returning from another screen, such
		// as MailToysActivity.
		loadToyDetail();
	}

	@Override
	protected void onPause() {
		// The listener is removed before the activity pauses, so socket messages only reach it
		// while it is resumed.
		WSManager.getInstance().removeListener(this);
		super.onPause();
	}

	@Override
	public void onMessage(int type, String data) {
		Logger.log(TAG, "type:" + type + "data:" + data);
		JsonParser parser;
		switch (type) {
			// Type -1 is only logged. Type 0 carries a JSON object whose "action" field selects
			// the handling, and only "userWait" acts.
			case -1:
				Logger.log(TAG, "WebSocket exception");
				break;
			case 0:
				parser = new JsonParser();
				JsonObject jsonObj = parser.parse(data).getAsJsonObject();
				String action = jsonObj.get("action").getAsString();
				switch (action) {
					case "userWait":
						QueueOkInfo qi = new Gson().fromJson(data, QueueOkInfo.class);
						showQueueDialog(qi);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

	}

	private void showQueueDialog(QueueOkInfo qi) {
		DialogFragment queue = QueueDialogFragment.newInstance(qi);
		queue.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		// The "queue" tag check stops a second dialog from stacking when repeated userWait
		// messages arrive. commitNowAllowingStateLoss adds the dialog at once, even after state
		// has been saved.
		if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
			getSupportFragmentManager().beginTransaction().add(queue, "queue").commitNowAllowingStateLoss();
		}
	}
}
