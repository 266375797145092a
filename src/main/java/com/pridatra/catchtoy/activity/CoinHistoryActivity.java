/*
 * Shows the user's coin transaction history as a paged list, with the current coin balance in a
 * collapsing toolbar. Pages of 20 records are loaded by LoadCoinsTask, whose background step calls
 * ToyApi.getCoinList; CoinListListener stores the parsed response in coinRecord, and onPostExecute
 * reads it back on the main thread. The page and hasMore fields are shared by the refresh, scroll
 * and load code. Pull-to-refresh resets that state and reloads. Scrolling to the end fetches the
 * next page. While the screen is in the foreground, a WebSocket "userWait" message opens a single
 * queue dialog.
 */
package com.pridatra.catchtoy.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.CoinRecord;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CoinRecordAdapter;
import com.pridatra.catchtoy.widget.CustomSnackbar;
import com.pridatra.llzwwj.R;

/**
 * 币交易历史
 *
 */

public class CoinHistoryActivity extends BaseActivity implements View.OnClickListener, MessageListener {

    private static final String TAG = CoinHistoryActivity.class.getSimpleName();
    @Bind(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;
    @Bind(R.id.coin_list)
    RecyclerView mCoinHistoryRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    @Bind(R.id.balance)
    TextView mBalance;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    CoinRecordAdapter coinAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Latest parsed server response, written by CoinListListener and read by
     * LoadCoinsTask.onPostExecute; it is null until a response arrives.
     */
    CoinRecord coinRecord;

    /**
     * One-based page to request next; it advances only after a full page of 20 arrives and is
     * reset to 1 by pull-to-refresh.
     */
    int page = 1;
    /**
     * Starts false and is set by each completed load, so load-more does nothing before the first
     * page has been judged.
     */
    boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coin_history);
        // Binding must come before initViews, which reads every bound view.
        ButterKnife.bind(this);

        initViews();

        // Set after initViews, which has already started the first load.
        mRefreshLayout.setOnRefreshListener(new RefreshListener(this));

    }

    private void registerWsListener() {
        WSManager.getInstance().addListener(this);
    }

    private void initViews() {
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationOnClickListener(this);

        mCollapseToolbar.setTitleEnabled(false);
        mNetworkException.setOnClickListener(this);

        coinAdapter = new CoinRecordAdapter();

        // Shows the locally known balance until a server response replaces it with total_coin.
        mBalance.setText(UserManager.getInstance().getCoinBalance() + "");

        layoutManager = new LinearLayoutManager(getApplicationContext());
        mCoinHistoryRecyclerView.setLayoutManager(layoutManager);
        mCoinHistoryRecyclerView.setAdapter(coinAdapter);

        mCoinHistoryRecyclerView.addOnScrollListener(new LoadMoreListener(this));

        loadData();
    }

    /**
     * Each call starts a new task for whatever page currently holds.
     */
    final void loadData() {
        new LoadCoinsTask(this).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebSocket listener is added here and removed in onPause, so messages reach this
        // screen only while it is in the foreground.
        registerWsListener();
    }

    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the network error layout has a handler of its own; any other click, such as the
        // toolbar navigation button, goes back.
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
    public void onMessage(int type, String data) {
        Logger.log(TAG, "type:" + type + "data:" + data);
        // Type -1 is only logged; type 0 carries a JSON object whose "action" field picks the
        // handler, and only "userWait" triggers any action.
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
                    case "goods":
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
     * The "queue" tag check allows at most one queue dialog. commitNowAllowingStateLoss commits
     * synchronously, so the next message already finds the tag, and it also works after state has
     * been saved.
     */
    private void showQueueDialog(final QueueOkInfo queueOkInfo) {
        final QueueDialogFragment fragment = QueueDialogFragment.newInstance(queueOkInfo);
        fragment.setStyle(QueueDialogFragment.STYLE_NO_TITLE, 0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(fragment, "queue").commitNowAllowingStateLoss();
        }
    }

    /**
     * Pull-to-refresh clears the list, restarts at page 1 and re-enables paging before loading
     * again.
     */
    static class RefreshListener
        implements SwipeRefreshLayout.OnRefreshListener
    {
        final CoinHistoryActivity activity;

        RefreshListener(CoinHistoryActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onRefresh()
        {
            this.activity.coinAdapter.clearItems();
            this.activity.hasMore = true;
            this.activity.page = 1;
            this.activity.loadData();
        }
    }

    static class LoadMoreListener extends RecyclerView.OnScrollListener
    {
        final CoinHistoryActivity activity;

        LoadMoreListener(CoinHistoryActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling stops with the last item fully visible; for example, with
            // 20 items, last visible index 19 gives 19 + 1 == 20.
            if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (this.activity.layoutManager.findLastCompletelyVisibleItemPosition() + 1 == this.activity.coinAdapter.getItemCount())) {
                // The spinner stays visible while a load is in progress, so a second load is
                // refused and the user is told one is under way.
                if (this.activity.mRefreshLayout.isRefreshing()) {
                    CustomSnackbar.make(this.activity.mCoinHistoryRecyclerView, R.string.loading_more, Snackbar.LENGTH_SHORT).setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
                    return;
                }

                if (this.activity.hasMore) {
                    this.activity.loadData();
                } else {
                    CustomSnackbar.make(this.activity.mCoinHistoryRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT).setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
                }
            }
        }
    }

    /**
     * onPreExecute hides the error layout and shows the spinner. doInBackground requests the
     * current page with a page size of 20 and passes a CoinListListener. onPostExecute updates the
     * views from whatever coinRecord the listener stored.
     */
    static class LoadCoinsTask extends AsyncTask<Void, Void, Void>
    {
        final CoinHistoryActivity activity;

        LoadCoinsTask(CoinHistoryActivity activity)
        {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            ToyApi.getCoinList(this.activity.page, 20, new CoinListListener(this));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // The activity may have closed while the request ran; its views must not be touched
            // then.
            if ((this.activity.isDestroyed()) || (this.activity.isFinishing())) {
                return;
            }
            // A null response or an empty list both count as "nothing returned".
            if ((this.activity.coinRecord == null) || (this.activity.coinRecord.getConinList() == null) || (this.activity.coinRecord.getConinList().size() == 0)) {
                // With no network, the retry layout is shown instead of the empty or end-of-list
                // state.
                if (!NetworkUtils.isNetworkAvailable()) {
                    this.activity.mNetworkException.setVisibility(View.VISIBLE);
                } else {
                    // Empty on the first page means the user has no records; empty on a later page
                    // only means the end was reached.
                    if (this.activity.page == 1) {
                        this.activity.mDataEmptyLayout.setVisibility(View.VISIBLE);
                    } else
                        this.activity.hasMore = false;
                }
            }
            else {
                // A short page is the last one: page 1 with 20 records moves page to 2, and a
                // following page of 7 sets hasMore false and leaves page at 2.
                if (this.activity.coinRecord.getConinList().size() < 20) {
                    this.activity.hasMore = false;
                    CustomSnackbar.make(this.activity.mCoinHistoryRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT).setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
                } else {
                    this.activity.hasMore = true;
                    this.activity.page++;
                }
                this.activity.mDataEmptyLayout.setVisibility(View.GONE);
                this.activity.mBalance.setText(this.activity.coinRecord.getTotal_coin() + "");
                // Records are appended, not replaced; pull-to-refresh is what clears them.
                this.activity.coinAdapter.appendItems(this.activity.coinRecord.getConinList());
            }
            // Reached on every path after the destroyed check, so the spinner always stops and
            // load-more is unblocked.
            this.activity.mRefreshLayout.setRefreshing(false);
        }

        @Override
        protected void onPreExecute()
        {
            this.activity.mNetworkException.setVisibility(View.GONE);
            this.activity.mRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * onReport is ignored; only onReportDetail stores a result, by parsing the data JSON into the
     * activity's coinRecord.
     */
    static class CoinListListener
        implements ReportListener
    {
        final LoadCoinsTask task;

        CoinListListener(LoadCoinsTask task)
        {
            this.task = task;
        }

        @Override
        public void onReport(int code, String msg)
        {
        }

        @Override
        public void onReportDetail(int code, String msg, String data)
        {
            this.task.activity.coinRecord = new Gson().fromJson(data, CoinRecord.class);
        }
    }
}
