/*
 * Shows one contest and a paged list of its participants, and reloads both from scratch on every
 * resume and on pull-to-refresh. loadMatchDetail fetches the contest, picks a list type from its
 * status, then calls loadUsers, which fetches pages of ten and appends them to the adapter. The
 * page and hasMore fields are shared by the refresh listener, the scroll-to-end loader and the
 * page callback. While the activity is resumed it listens for websocket messages and opens a queue
 * dialog when a "userWait" action arrives.
 */
package com.pridatra.catchtoy.activity.contest;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.bean.contest.MatchDetailCheckInData;
import com.pridatra.catchtoy.bean.contest.MatchDetailRankData;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.activity.WebActivity;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CustomSnackbar;
import com.pridatra.catchtoy.widget.contest.MatchDetailAdapter;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;

public class MatchDetailActivity extends BaseActivity implements View.OnClickListener, MessageListener {
    static final String TAG = MatchDetailActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.users_list)
    RecyclerView mUserListRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    LinearLayoutManager layoutManager;
    MatchDetailAdapter adapter;
    /**
     * Starts as the intent extra or the copy saved in prefs, then is replaced by the server's
     * version on each successful detail load.
     */
    MatchesData.ContestListBean matchInfo;

    /**
     * One-based page index, advanced only after a full page of ten arrives.
     */
    int page = 1;
    /**
     * Stays false until onResume first sets it true, and becomes false again after any page
     * shorter than ten.
     */
    boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        // Pull-to-refresh repeats the reset that onResume does: clear the list, restart at page
        // one, then reload.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Items are cleared before paging restarts so the first page is not appended after
                // stale rows.
                adapter.clearItems();
                page = 1;
                hasMore = true;
                loadMatchDetail();
            }
        });
    }

    private void registerWebSocket() {
        WSManager.getInstance().addListener(this);
    }

    private void initViews(Bundle savedInstanceState) {
        mToolbar.setTitle(getTitle());
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
        mNetworkException.setOnClickListener(this);
        // A saved state means the activity is being recreated, so the contest is read back from
        // the JSON stored in prefs on first creation rather than from the intent.
        if (savedInstanceState != null) {
            matchInfo = MatchesData.ContestListBean.fromJsonString(AppPrefs.getInstance().getString("match_info"));
        } else {
            // On a fresh start the intent must carry a parcelable under "match_info". It is also
            // written to prefs so a later recreation can restore it.
            matchInfo = getIntent().getExtras().getParcelable("match_info");
            AppPrefs.getInstance().saveString("match_info", matchInfo.toJson());
        }
        layoutManager = new LinearLayoutManager(this);
        mUserListRecyclerView.setLayoutManager(layoutManager);
        adapter = new MatchDetailAdapter(this, matchInfo);
        mUserListRecyclerView.setAdapter(adapter);
        mUserListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires only when scrolling stops with the last row fully visible. For
                    // example, with 10 items the last completely visible position must be 9.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()) {
                        // While a request is already running, a message is shown instead of
                        // starting a second load.
                        if (mRefreshLayout.isRefreshing()) {
                            CustomSnackbar.make(mUserListRecyclerView, R.string.loading_more, Snackbar.LENGTH_SHORT)
                                    .setBackgroundRes(R.color.colorPrimary)
                                    .setAlpha(0.8f)
                                    .setTextColorRes(R.color.colorWhite)
                                    .show();
                        } else if (hasMore) {
                            loadMatchDetail();
                        } else {
                            CustomSnackbar.make(mUserListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                    .setBackgroundRes(R.color.colorPrimary)
                                    .setAlpha(0.8f)
                                    .setTextColorRes(R.color.colorWhite)
                                    .show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_matches, menu);
        // The coin market action opens an in-app web page with a fixed title.
        menu.findItem(R.id.action_coin_market).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(MatchDetailActivity.this, 0, getString(R.string.coin_market), "https://coins.example:444/bonus-cash/cash-list");
            }
        });
        return true;
    }

    final void loadMatchDetail() {
        // The spinner is stopped by either failure callback or by the rank list callback, not by
        // the detail callback.
        mRefreshLayout.setRefreshing(true);
        ToyApi.getContestInfo(matchInfo.getId(), new ReportListener() {
            @Override
            public void onReportDetail(int code, String message, String details) {
                // Replacing matchInfo here means the status check and the following list request
                // both use the server's current data.
                matchInfo = new Gson().fromJson(details, MatchesData.ContestListBean.class);
                int type;
                // Statuses "5", "7", "8" and "9" select type 1, which loadUsers parses as a ticket
                // list. Any other status selects type 0, parsed as a rank list.
                if (matchInfo.getStatus().equals("7") || matchInfo.getStatus().equals("8") || matchInfo.getStatus().equals("9") || matchInfo.getStatus().equals("5")) {
                    type = 1;
                } else {
                    type = 0;
                }
                adapter.updateContest(matchInfo);
                loadUsers(type);
            }

            @Override
            public void onReport(int code, String msg) {
                // The error layout is shown only when the device is offline. On other failures the
                // spinner just stops.
                mRefreshLayout.setRefreshing(false);
                if (!NetworkUtils.isNetworkAvailable()) {
                    mNetworkException.setVisibility(View.VISIBLE);
                    mNetworkException.setOnClickListener(MatchDetailActivity.this);
                }
            }
        });
    }

    private void loadUsers(final int type) {
        // The page size of 10 must match the size check below, or paging would end early or never
        // end.
        ToyApi.getContestRankList(type, matchInfo.getId(), page, 10, new ReportListener() {
            @Override
            public void onReportDetail(int code, String message, String details) {
                List items;
                // Results that arrive after the activity is finishing or destroyed are dropped
                // before any view is touched.
                if (MatchDetailActivity.this == null || MatchDetailActivity.this.isDestroyed() || MatchDetailActivity.this.isFinishing()) {
                    return;
                }

                if (type == 0) {
                    MatchDetailRankData data = new Gson().fromJson(details, MatchDetailRankData.class);
                    items = new ArrayList();
                    items.addAll(data.getRankList());
                } else {
                    MatchDetailCheckInData data = new Gson().fromJson(details, MatchDetailCheckInData.class);
                    items = new ArrayList();
                    items.addAll(data.getTicketList());
                }
                // A short page ends paging. For example, if page 3 returns 4 items, hasMore
                // becomes false and page stays 3. If it returns 10 items, page becomes 4 and the
                // next scroll to the end loads it.
                if (items.size() < 10) {
                    hasMore = false;
                    CustomSnackbar.make(mUserListRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                            .setBackgroundRes(R.color.colorPrimary)
                            .setAlpha(0.8f)
                            .setTextColorRes(R.color.colorWhite)
                            .show();
                } else {
                    hasMore = true;
                    page++;
                }
                // An empty first page appends nothing. Because an empty page never increments
                // page, the check still sees page 1.
                if (page == 1 && items.size() == 0) {
                } else {
                    adapter.appendItems(items);
                }
                Logger.debug(TAG, details);
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onReport(int code, String message) {
                if (MatchDetailActivity.this == null || MatchDetailActivity.this.isDestroyed() || MatchDetailActivity.this.isFinishing()) {
                    return;
                }

                mRefreshLayout.setRefreshing(false);
                if (!NetworkUtils.isNetworkAvailable()) {
                    mNetworkException.setVisibility(View.VISIBLE);
                    mNetworkException.setOnClickListener(MatchDetailActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added on every resume and removed in onPause, so messages are handled
        // only while the activity is in front.
        registerWebSocket();
        // Each return to the screen discards the loaded pages and reloads from the contest detail.
        adapter.clearItems();
        page = 1;
        hasMore = true;
        loadMatchDetail();
    }

    @Override
    protected void onPause() {
        // The listener is removed before the superclass pause, so no message can open a dialog
        // while the activity is pausing.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the network error layout is matched by id. The toolbar navigation click falls to
        // the default branch and goes back.
        switch (v.getId()) {
            case R.id.network_exception_layout:
                // Hiding the error layout before retrying lets a second failure show it again.
                mNetworkException.setVisibility(View.GONE);
                loadMatchDetail();
                break;
            default:
                onBackPressed();
        }
    }

    @Override
    public void onMessage(int event, String details) {
        Logger.info(TAG, "type:" + event + "data:" + details);
        switch (event) {
            case 0:
                // Event 0 carries a JSON body with an "action" field. Only "userWait" is acted on,
                // and other actions are ignored.
                JsonObject object = new JsonParser().parse(details).getAsJsonObject();
                String action = object.get("action").getAsString();
                switch (action) {
                    case "userWait":
                        QueueOkInfo queueOkInfo = new Gson().fromJson(details, QueueOkInfo.class);
                        showQueueDialog(queueOkInfo);
                        break;
                }
                break;
            // Event -1 is only logged, so a websocket error does not change the screen.
            case -1:
                Logger.info(TAG, "WebSocket exception");
                break;
        }
    }

    private void showQueueDialog(QueueOkInfo  queueOkInfo) {
        QueueDialogFragment fragment = QueueDialogFragment.newInstance(queueOkInfo);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The "queue" tag check stops repeated "userWait" messages from stacking dialogs.
        // commitNowAllowingStateLoss adds the dialog at once, even after the state has been saved.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(fragment, "queue").commitNowAllowingStateLoss();
        }
    }
}
