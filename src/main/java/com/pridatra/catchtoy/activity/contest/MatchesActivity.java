/*
 * Shows a paged list of contests, fetched ten at a time through ToyApi into MatchesAdapter, with
 * an empty-state view and a network-error view. The shared fields mPage, mHasMore and the refresh
 * spinner coordinate the flow: onResume and pull-to-refresh reset to page 1, scrolling to the
 * bottom requests the next page, and ContestListListener appends results and decides whether more
 * pages exist. While resumed, the screen also listens to WSManager and shows a single queue dialog
 * on a "userWait" message. Launching with a target of 100 opens the detail screen once, guarded by
 * a preference flag.
 */
package com.pridatra.catchtoy.activity.contest;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.WebActivity;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CustomSnackbar;
import com.pridatra.catchtoy.widget.contest.MatchesAdapter;
import com.pridatra.llzwwj.R;

import java.util.List;

/**
 * 比赛列表界面
 */

public class MatchesActivity extends BaseActivity implements View.OnClickListener, MessageListener {

    final static String TAG = MatchesActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapseToolbar;
    @Bind(R.id.matches_list)
    RecyclerView mContestRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkException;
    LinearLayoutManager mLayoutManager;

    /**
     * Next page to request; it starts at 1 and advances only after a full page of 10 arrives.
     */
    int mPage = 1;
    /**
     * Set true on every reset and false once a page returns fewer than 10 items; LoadMoreListener
     * checks it before fetching.
     */
    boolean mHasMore;

    MatchesAdapter mAdapter;

    /**
     * A target of 100 clears the "push_to_contest_detail_used" flag, so handleDetailRedirect will
     * forward to the detail screen on this launch.
     */
    public static void start(BaseActivity activity, int to, MatchesData.ContestListBean matchInfo) {
        Intent intent = new Intent(activity, MatchesActivity.class);
        intent.putExtra("to", to);
        intent.putExtra("match_nfo", matchInfo);
        activity.startActivity(intent);
        if (to == 100) {
            AppPrefs.getInstance().saveString("push_to_contest_detail_used", "");
        }
    }

    private int mTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_matches);
        ButterKnife.bind(this);

        initViews();
        mRefreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    private void registerWebSocket() {
        WSManager.getInstance().addListener(this);
    }

    private void initViews() {
        mToolbar.setTitle(getTitle());
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
        mCollapseToolbar.setTitleEnabled(false);
        mNetworkException.setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(this);
        mContestRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new MatchesAdapter();
        mContestRecyclerView.setAdapter(mAdapter);

        mContestRecyclerView.addOnScrollListener(new LoadMoreListener(this));

        // Extras are read here, so the activity expects to be launched through start(), which
        // always puts "to" and "match_nfo".
        mTarget = getIntent().getExtras().getInt("to");
        handleDetailRedirect();
    }

    /**
     * Runs only while the flag is empty, so the forward to MatchDetailActivity happens once per
     * start() call. When the activity is recreated, the flag already reads "1" and nothing
     * happens.
     */
    private void handleDetailRedirect() {
        if (TextUtils.isEmpty(AppPrefs.getInstance().getString("push_to_contest_detail_used"))) {
            switch (mTarget) {
                case 100:
                    MatchesData.ContestListBean matchInfo = (MatchesData.ContestListBean) getIntent().getExtras().get("match_nfo");
                    Intent intent = new Intent(AppContext.getInstance(), MatchDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("match_info", matchInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Marking the flag used means a later onCreate of this activity does not open
                    // the detail screen again.
                    AppPrefs.getInstance().saveString("push_to_contest_detail_used", "1");
                    break;
            }
            mTarget = 0;
        }
    }

    /**
     * The spinner doubles as an in-flight marker that LoadMoreListener reads. The page size of 10
     * must match the "< 10" check in ContestListListener, or paging will stop early or never stop.
     */
    final void loadContests() {
        mRefreshLayout.setRefreshing(true);
        ToyApi.getContestList(mPage, 10, new ContestListListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_matches, menu);
        MenuItem menuItem = menu.findItem(R.id.action_coin_market);
        menuItem.getActionView().setOnClickListener(new CoinMarketClickListener(this));
        return true;
    }

    /**
     * Every return to the foreground clears the list and reloads from page 1, so the list is fresh
     * after coming back from detail. Registering the socket listener here pairs with its removal
     * in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerWebSocket();
        mAdapter.clear();
        mPage = 1;
        mHasMore = true;
        loadContests();
    }

    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    /**
     * Any view other than the network-error layout lands in the default branch and goes back; the
     * toolbar navigation click is the one wired to do that.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_exception_layout:
                // Hidden before retrying; onReport shows it again if the network is still
                // unavailable.
                mNetworkException.setVisibility(View.GONE);
                loadContests();
                break;

            default:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onMessage(int what, String msg) {
        Logger.i(TAG, "type:" + what + "data:" + msg);
        switch (what) {
            case -1:
                Logger.i(TAG, "WebSocket exception");
                break;
            case 0:
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(msg).getAsJsonObject();
                String action = object.get("action").getAsString();
                switch (action) {
                    case "userWait":
                        QueueOkInfo queueOkInfo = new Gson().fromJson(msg, QueueOkInfo.class);
                        showQueueDialog(queueOkInfo);
                        break;
                }
                break;
        }
    }

    private void showQueueDialog(QueueOkInfo queueInfo) {
        QueueDialogFragment dialogFragment = QueueDialogFragment.newInstance(queueInfo);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The "queue" tag check keeps repeated "userWait" messages from stacking dialogs.
        // Committing immediately makes the tag visible to the next check, and allowing state loss
        // lets the add go through after state is saved.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialogFragment, "queue").commitNowAllowingStateLoss();
        }
    }

    /**
     * Static nested listeners hold an explicit reference to the activity and reach into its
     * package-private fields.
     */
    static class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final MatchesActivity mActivity;

        RefreshListener(MatchesActivity activity) {
            mActivity = activity;
        }

        /**
         * Applies the same reset as onResume: clear, page 1, assume more, reload.
         */
        @Override
        public void onRefresh() {
            mActivity.mAdapter.clear();
            mActivity.mPage = 1;
            mActivity.mHasMore = true;
            mActivity.loadContests();
        }
    }

    static class LoadMoreListener extends RecyclerView.OnScrollListener {
        final MatchesActivity mActivity;

        LoadMoreListener(MatchesActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The list counts as at the bottom when the scroll is idle and the last fully visible
            // position plus one equals the item count. For example, with 20 items and position 19
            // fully shown, 19 + 1 == 20. While a request is in flight, a "loading more" snackbar
            // is shown instead of sending a second request. When no pages remain, a "no more"
            // snackbar is shown.
            super.onScrollStateChanged(recyclerView, newState);
            //判断是否滚动到底部
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mActivity.mLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == mActivity.mAdapter.getItemCount())
                if (mActivity.mRefreshLayout.isRefreshing())
                    CustomSnackbar.make(mActivity.mContestRecyclerView, R.string.loading_more, Snackbar.LENGTH_SHORT)
                            .setBackgroundRes(R.color.colorPrimary).setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
                else if (mActivity.mHasMore)
                    mActivity.loadContests();
                else
                    CustomSnackbar.make(mActivity.mContestRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT).setBackgroundRes(R.color.colorPrimary)
                            .setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
        }
    }

    /**
     * Receives the contest-list response. Both callbacks skip all work if the activity has been
     * destroyed or is finishing by the time the reply arrives.
     */
    static class ContestListListener
            implements ReportListener {
        final MatchesActivity mActivity;

        ContestListListener(MatchesActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onReport(int code, String message) {
            // On failure the spinner always stops. The retry layout appears only when NetworkUtils
            // reports no connection; other failures just leave the current list.
            if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                mActivity.mRefreshLayout.setRefreshing(false);
                if (!NetworkUtils.isNetworkAvailable()) {
                    mActivity.mNetworkException.setVisibility(View.VISIBLE);
                    mActivity.mNetworkException.setOnClickListener(mActivity);
                }
            }
        }

        @Override
        public void onReportDetail(int code, String message, String data) {
            if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                // The payload is parsed as MatchesData and its contest list is what gets appended.
                List<MatchesData.ContestListBean> list = new Gson().fromJson(data, MatchesData.class).getContestList();
                // Example: page 1 returns 10 items, so mPage becomes 2 and more is assumed. Page 2
                // then returns 4 items, so mHasMore turns false, mPage stays 2, and "no more" is
                // shown.
                if (list.size() < 10) {
                    mActivity.mHasMore = false;
                    CustomSnackbar.make(mActivity.mContestRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT).setBackgroundRes(R.color.colorPrimary)
                            .setAlpha(0.8F).setTextColorRes(R.color.colorWhite).show();
                } else {
                    mActivity.mHasMore = true;
                    mActivity.mPage = 1 + mActivity.mPage;
                }
                // The empty view shows only when page 1 itself came back with zero items. In that
                // case mPage is still 1 because short pages never advance it.
                if (mActivity.mPage == 1 && list.size() == 0) {
                    mActivity.mDataEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mActivity.mDataEmptyLayout.setVisibility(View.GONE);
                    mActivity.mAdapter.addData(list);
                }
                Logger.d(MatchesActivity.TAG, data);
                // The spinner stops only after the adapter is updated, so LoadMoreListener cannot
                // start another fetch before the current one has finished.
                mActivity.mRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Attached to the action view of the coin-market menu item, because a custom action view does
     * not route clicks through onOptionsItemSelected.
     */
    static class CoinMarketClickListener implements View.OnClickListener {
        final MatchesActivity mActivity;

        CoinMarketClickListener(MatchesActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the coin-market page in WebActivity, using the string resource as its title
            // and 0 as the mode argument.
            WebActivity.start(mActivity, 0, mActivity.getString(R.string.coin_market), "https://toyshop.example:444/bonus-cash/cash-list");
        }
    }
}
