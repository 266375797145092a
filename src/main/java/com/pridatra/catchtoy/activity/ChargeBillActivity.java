/*
 * Shows the user's charge bill records as a paged list with pull-to-refresh and load-more on
 * scroll. `loadBills` runs an `AsyncTask` that shows the spinner, then requests page `page` of
 * size 20 through `ToyApi.getPayList`. The API callbacks store the result in the shared field
 * `bills`, or null on failure, and `onPostExecute` reads that field to append rows, advance
 * `page`, set `hasMore`, or show the empty or network layouts. Refresh resets `page`, `hasMore`
 * and the adapter before reloading. While resumed it also listens to `WSManager` and shows one
 * queue dialog on a `"userWait"` message.
 */
package com.pridatra.catchtoy.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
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
import com.google.gson.reflect.TypeToken;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.BillRecord;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.BillListAdapter;
import com.pridatra.catchtoy.widget.CustomSnackbar;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.List;

public class ChargeBillActivity extends BaseActivity implements View.OnClickListener,MessageListener{

    private static final String TAG=ChargeBillActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appbar_layout)
    AppBarLayout mBarLayout;
    @Bind(R.id.bill_list)
    RecyclerView mBillListRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.data_empty)
    RelativeLayout mDataEmptyLayout;
    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    LinearLayoutManager layoutManager;
    BillListAdapter adapter;
    /**
     * Rows from the most recent request: replaced on each successful parse and set to null by the
     * failure callback.
     */
    List<BillRecord> bills;
    /**
     * One-based page number of the next request, advanced only after a full page of 20.
     */
    int page=1;
    /**
     * Becomes false once a page returns fewer than 20 rows or an empty later page, which stops
     * scroll-triggered loads.
     */
    boolean hasMore=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        ButterKnife.bind(this);
        initViews();
        loadBills();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is cleared before page 1 is reloaded so refreshed rows are not
                // appended after the old ones.
                adapter.clear();
                page=1;
                hasMore=true;
                loadBills();
            }
        });
    }

    private void initViews(){
         mToolbar.setTitle(getTitle());
         mToolbar.setNavigationOnClickListener(this);
         layoutManager=new LinearLayoutManager(getApplicationContext());
         mBillListRecyclerView.setLayoutManager(layoutManager);
         adapter=new BillListAdapter();
         mBillListRecyclerView.setAdapter(adapter);
         mNetworkException.setOnClickListener(this);
         mBillListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
             @Override
             public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                 super.onScrollStateChanged(recyclerView, newState);
                 // Adding 1 turns the last index into a count. For example, with 20 items and
                 // index 19 fully visible, 20 equals `getItemCount()`, so the list is at its end.
                 // An empty list gives -1 + 1 = 0, which also matches.
                 int position = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
                 if(newState == RecyclerView.SCROLL_STATE_IDLE  && position==adapter.getItemCount()){
                     // The refresh spinner doubles as the in-progress flag, so a load already
                     // running only produces a snackbar instead of a second request for the same
                     // page.
                     if(mRefreshLayout.isRefreshing()){
                         CustomSnackbar.make(mBillListRecyclerView,R.string.loading_more, Snackbar.LENGTH_SHORT)
                                 .setBackgroundRes(R.color.colorPrimary)
                                 .setAlpha(0.8f)
                                 .setTextColorRes(R.color.colorWhite)
                                 .show();
                         return;
                     }

                     if(hasMore){
                         loadBills();
                     }else
                     {
                         CustomSnackbar.make(mBillListRecyclerView,R.string.no_more, Snackbar.LENGTH_SHORT)
                                 .setBackgroundRes(R.color.colorPrimary)
                                 .setAlpha(0.8f)
                                 .setTextColorRes(R.color.colorWhite)
                                 .show();
                     }
                 }
             }
         });
    }

    final void loadBills(){
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected void onPreExecute() {
                mRefreshLayout.setRefreshing(true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Page size 20 matches the `bills.size() < 20` test that decides whether more
                // pages exist.
                ToyApi.getPayList(page, 20, new ReportListener() {
                    @Override
                    public void onReportDetail(int status,String message,String data) {
                        // Parsing is skipped when the activity is finishing or destroyed, which
                        // leaves `bills` unchanged.
                        if(!isDestroyed() && !isFinishing()){
                            List<BillRecord> list =new Gson().fromJson(data,new TypeToken<List<BillRecord>>(){}.getType());
                            // A fresh list per success means the adapter receives only this page's
                            // rows.
                            bills=new ArrayList<BillRecord>();
                            bills.addAll(list);
                        }
                    }

                    @Override
                    public void onReport(int code, String message) {
                        bills=null;
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if(bills!=null && bills.size()!=0){
                    // For example, if page 3 returns 7 records, `hasMore` becomes false and `page`
                    // stays 3. If it returns 20, `page` becomes 4.
                    if(bills.size()< 20){
                        hasMore=false;
                        CustomSnackbar.make(mBillListRecyclerView,R.string.no_more, Snackbar.LENGTH_SHORT)
                                .setBackgroundRes(R.color.colorPrimary)
                                .setAlpha(0.8f)
                                .setTextColorRes(R.color.colorWhite)
                                .show();
                    }else {
                        hasMore=true;
                        ++page;
                    }
                    mDataEmptyLayout.setVisibility(View.GONE);
                    adapter.addData(bills);
                }else {
                    // Empty or failed results check connectivity first, and being offline shows
                    // the tappable retry layout.
                    if(!NetworkUtils.isNetworkAvailable()){
                        mNetworkException.setVisibility(View.VISIBLE);
                    }else {
                        // An empty first page shows the empty-data layout, while an empty later
                        // page only stops further paging.
                        if(page==1){
                            mDataEmptyLayout.setVisibility(View.VISIBLE);
                        }else {
                            hasMore=false;
                        }
                    }

                }
                // The spinner is cleared on every path, which lets the scroll listener start loads
                // again.
                mRefreshLayout.setRefreshing(false);
            }
        }.execute();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.network_exception_layout:
                // Retry hides the network layout and requests the same page again, since `page`
                // only advances after a full page.
                mNetworkException.setVisibility(View.GONE);
                loadBills();
                break;
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removal in `onPause`, so queue dialogs are shown only while this screen is
        // resumed.
        WSManager.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onMessage(int type,String msg) {
        Logger.info(TAG,"type:"+type+"data:"+msg);
        switch (type){
            case  -1:
                Logger.info(TAG,"WebSocket exception");
                break;
            case 0:
                // Assumes the message is a JSON object carrying a string `"action"` field.
                JsonObject object=new JsonParser().parse(msg).getAsJsonObject();
                String action=object.get("action").getAsString();

                switch (action){
                    case "userWait":
                        QueueOkInfo info=new Gson().fromJson(msg,QueueOkInfo.class);
                        showQueueDialog(info);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }
    }

    private void showQueueDialog(QueueOkInfo info) {
        QueueDialogFragment fragment = QueueDialogFragment.newInstance(info);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The `"queue"` tag check prevents a second dialog, and the immediate commit makes the
        // fragment visible to the next check.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(fragment, "queue").commitNowAllowingStateLoss();
        }
    }
}
