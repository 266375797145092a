/*
 * Shows the signed-in user's won toys in a two-column grid, loaded from ToyApi ten at a time,
 * under a collapsing header with the user's avatar and nickname. Paging state lives in page and
 * hasMore: onResume and pull-to-refresh both clear the adapter and reset that state before calling
 * loadToys, and scrolling to the end asks for the next page. The activity listens to WSManager
 * only between onResume and onPause, and a "userWait" socket action opens a single queue dialog. A
 * failed request while the network is unavailable reveals a tappable layout that retries the load.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.MyToyInfo;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.CircleImageView;
import com.pridatra.catchtoy.widget.CustomSnackbar;
import com.pridatra.catchtoy.widget.MyToyAdapter;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyToysActivity extends BaseActivity
        implements View.OnClickListener, MessageListener {
    private static final String LOG_TAG = MyToysActivity.class.getSimpleName();

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.collapse_toolbar) CollapsingToolbarLayout mCollapseToolbar;
    @Bind(R.id.user_icon) CircleImageView mIcon;
    @Bind(R.id.nick_name) TextView mNickName;
    @Bind(R.id.toys_list) RecyclerView mToysRecyclerView;
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.data_empty) RelativeLayout mDataEmptyLayout;
    @Bind(R.id.network_exception_layout) RelativeLayout mNetworkException;
    @Bind(R.id.count) TextView mCount;

    /**
     * Rebuilt on every response, so it holds only the latest page's items before they are appended
     * to the adapter.
     */
    List<MyToyInfo.WawaListBean> toys;
    MyToyAdapter adapter;
    /**
     * Set to false once a page comes back with fewer than 10 items, which stops scroll-triggered
     * loads until the next reset.
     */
    boolean hasMore;

    GridLayoutManager layoutManager;
    /**
     * One-based number of the next page to request; it only advances after a full page of 10
     * arrives.
     */
    int page = 1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_toys);

        ButterKnife.bind(this);

        initViews();

        // A pull restarts from the first page, so the adapter is cleared first to avoid
        // duplicating items already shown.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                adapter.clear();
                page = 1;
                hasMore = true;
                loadToys();
            }
        });
    }

    /**
     * Paired with removeListener in onPause, so socket messages only reach this screen while it is
     * in the foreground.
     */
    private void registerWsListener() {
        WSManager.getInstance().addListener(this);
    }

    private void initViews() {
        mToolbar.setTitle(getTitle());
        setSupportActionBar(mToolbar);
        // The navigation click falls into the default branch of onClick, which behaves like the
        // back button.
        mToolbar.setNavigationOnClickListener(this);

        mCollapseToolbar.setTitleEnabled(false);

        mNetworkException.setOnClickListener(this);

        layoutManager = new GridLayoutManager(this, 2);
        mToysRecyclerView.setLayoutManager(layoutManager);
        adapter = new MyToyAdapter();
        mToysRecyclerView.setAdapter(adapter);
        // Loads the next page once the list has been scrolled to its last item
        mToysRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 20 items, the last fully visible index is 19, and 19 + 1 == 20 triggers
                    // a load; on an empty list the position is -1 (RecyclerView.NO_POSITION), and
                    // -1 + 1 == 0 also matches.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 ==
                            adapter.getItemCount()) {
                        // loadToys turns the refresh indicator on, so a running indicator means a
                        // request is in flight, and a second one is not started.
                        if (mRefreshLayout.isRefreshing()) {
                            CustomSnackbar.make(mToysRecyclerView, R.string.loading_more, Snackbar.LENGTH_SHORT)
                                    .setBackgroundRes(R.color.colorPrimary)
                                    .setAlpha(0.8f)
                                    .setTextColorRes(R.color.colorWhite)
                                    .show();
                            return;
                        } else if (hasMore) {
                            loadToys();
                        } else {
                            CustomSnackbar.make(mToysRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                    .setBackgroundRes(R.color.colorPrimary)
                                    .setAlpha(0.8f)
                                    .setTextColorRes(R.color.colorWhite)
                                    .show();
                        }
                    }
                }
            }
        });

        Glide.with(this)
                .load(UserManager.getInstance().getUserInfo().avatar)
                .centerCrop()
                .into(mIcon);
        mNickName.setText(UserManager.getInstance().getUserInfo().nickname);
    }

    final void loadToys() {
        // This flag is what the scroll listener checks to block overlapping requests until a
        // response turns it off.
        mRefreshLayout.setRefreshing(true);
        // The page size of 10 must match the size check below, which decides whether more pages
        // exist.
        ToyApi.getWawaList(page, 10, new ReportListener() {
            @Override
            public void onReportDetail(int code, String msg, String detail) {
                // Drops the result if the activity is going away, so views are not touched after
                // teardown.
                if (!isDestroyed() && !isFinishing()) {
                    MyToyInfo myToyInfo = new Gson().fromJson(detail, MyToyInfo.class);
                    mCount.setText(String.format(Locale.getDefault(),
                            getString(R.string.my_toys_count),
                            String.valueOf(myToyInfo.getPages().getTotalCount())));
                    List<MyToyInfo.WawaListBean> list = myToyInfo.getWawaList();
                    toys = new ArrayList<>();
                    // A page of 10 moves page from 1 to 2 and keeps hasMore true; a page of 7 sets
                    // hasMore to false and leaves page unchanged.
                    if (list.size() < 10) {
                        hasMore = false;
                        CustomSnackbar.make(mToysRecyclerView, R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColorRes(R.color.colorWhite)
                                .show();
                    } else {
                        hasMore = true;
                        page++;
                    }

                    // The check runs after page may have been incremented, so it only matches when
                    // the first page is empty; an empty later page just appends nothing and hides
                    // the empty view.
                    if (page == 1 && list.size() == 0) {
                        mDataEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        mDataEmptyLayout.setVisibility(View.GONE);
                        toys.addAll(list);
                        adapter.addBeans(toys);
                    }
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onReport(int code, String msg) {
                if (!isDestroyed() && !isFinishing()) {
                    mRefreshLayout.setRefreshing(false);
                    // Only a missing network reveals the retry layout; any other failure just
                    // stops the refresh indicator.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        mNetworkException.setVisibility(View.VISIBLE);
                        mNetworkException.setOnClickListener(MyToysActivity.this);
                    }
                }
            }
        });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_toys, menu);

        MenuItem gameHistoryItem = menu.findItem(R.id.action_game_history);
        // The menu item uses a custom action view, so its clicks are handled here rather than
        // through onOptionsItemSelected.
        gameHistoryItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(MyToysActivity.this, GameHistoryActivity.class));
            }
        });
        return true;
    }

    @Override protected void onResume() {
        super.onResume();
        registerWsListener();
        // Runs on first start as well as on every return to the foreground, so the list is always
        // reloaded from page 1.
        adapter.clear();
        page = 1;
        hasMore = true;
        loadToys();
    }

    @Override protected void onPause() {
        // The listener is removed before the superclass call, so no socket message is delivered
        // while the activity is pausing.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_exception_layout:
                // The retry keeps the current page and hasMore, so it repeats the request that
                // failed instead of starting over.
                mNetworkException.setVisibility(View.GONE);
                loadToys();
                break;
            default: onBackPressed(); break;
        }
    }

    /**
     * A type 0 message is parsed as a JSON object whose action field selects the handling, and
     * actions other than "userWait" are ignored; type -1 is only logged.
     */
    @Override public void onMessage(int type, String message) {
        Logger.info(LOG_TAG, "type:" + type + "data:" + message);
        switch (type) {
            case 0:
                JsonObject jsonObject = new JsonParser().parse(message).getAsJsonObject();
                JsonElement action = jsonObject.get("action");
                switch (action.getAsString()) {
                    case "userWait":
                        QueueOkInfo info = new Gson().fromJson(message, QueueOkInfo.class);
                        showQueueDialog(info);
                        break;
                }
                break;
            case -1:
                Logger.info(LOG_TAG, "WebSocket exception");
                break;
        }
    }

    private void showQueueDialog(QueueOkInfo info) {
        QueueDialogFragment f = QueueDialogFragment.newInstance(info);
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The "queue" tag guard keeps repeated userWait messages from stacking dialogs, and the
        // immediate commit makes the new fragment visible to the next findFragmentByTag call;
        // allowing state loss avoids an exception if the state was already saved.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(f, "queue").commitNowAllowingStateLoss();
        }
    }
}
