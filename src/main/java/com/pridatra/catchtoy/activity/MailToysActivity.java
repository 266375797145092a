/*
 * Shows the user's won toys that can be mailed, lets them pick several, and submits a shipping
 * request for the chosen ones. loadData asks ToyApi for the list and address, and PostInfoListener
 * fills the adapter and the address panel. Selection changes come back through onSelectionChanged,
 * which keeps selectedIds and selectedCount current for submitMailRequest. Confirming the dialog
 * runs ConfirmMailCallback, whose SubmitExpressListener finishes the activity on success. While
 * resumed, the activity also listens on the shared WebSocket and shows a queue dialog for
 * "userWait" messages.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.MailToyBean;
import com.pridatra.catchtoy.bean.PostToyInfo;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.PostToyConfirmDialogFragment;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.fragment.ResultCallback;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.MailToyAdapter;
import com.pridatra.catchtoy.widget.OnSelectionChangedListener;
import com.pridatra.llzwwj.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MailToysActivity extends BaseActivity implements View.OnClickListener,
        MessageListener, OnSelectionChangedListener {
    private static final String TAG = MailToysActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.toys_list)
    RecyclerView mToysRecyclerView;

    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkException;

    @Bind(R.id.has_address)
    RelativeLayout mHasAddressLayout;

    @Bind(R.id.address)
    TextView mAddress;

    @Bind(R.id.name_and_phone)
    TextView mNameAndPhone;

    @Bind(R.id.modify_address)
    Button mModifyAddress;

    @Bind(R.id.no_address)
    RelativeLayout mNoAddressLayout;

    @Bind(R.id.set_address)
    TextView mSetAddress;

    @Bind(R.id.checkbox)
    CheckBox mAllCheckBox;

    @Bind(R.id.count)
    TextView mCount;

    @Bind(R.id.select_all_layout)
    RelativeLayout mSelectAllLayout;

    @Bind(R.id.mail_cost)
    TextView mMailCost;

    @Bind(R.id.confirm)
    Button mConfirmButton;

    /**
     * Rebuilt from the server list on each successful load; every entry starts unselected.
     */
    List<MailToyBean> mailToys;
    MailToyAdapter toysAdapter;
    /**
     * Stays null until the first PostInfoListener response arrives; onResume and submitMailRequest
     * read it.
     */
    PostToyInfo postInfo;
    /**
     * Recomputed from scratch by onSelectionChanged on each change; submitMailRequest needs at
     * least 2.
     */
    private int selectedCount;
    /**
     * Compared against the user's coin balance before submitting and sent to ToyApi.submitExpress.
     */
    int mailCost;
    /**
     * Comma-joined ids of the selected toys, e.g. "3,9" when the toys with ids 3 and 9 are ticked;
     * an empty string means nothing is selected.
     */
    String selectedIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_toys);
        // Binding must happen before initViews and loadData, because both use the annotated view
        // fields.
        ButterKnife.bind(this);

        initViews();
        loadData();
    }

    /**
     * Paired with the removal in onPause, so WebSocket messages reach this screen only while it is
     * in the foreground.
     */
    private void registerWebSocket() {
        WSManager.getInstance().addListener(this);
    }

    private void initViews() {
        mToolbar.setTitle(getTitle());
        mToolbar.setNavigationOnClickListener(this);

        mNetworkException.setOnClickListener(this);
        mModifyAddress.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mToysRecyclerView.setLayoutManager(layoutManager);
        toysAdapter = new MailToyAdapter(this);
        mToysRecyclerView.setAdapter(toysAdapter);

        mSelectAllLayout.setOnClickListener(this);
        // The checkbox ignores taps so the whole select-all row handles them, and the row's
        // handler keeps the adapter and the box in step.
        mAllCheckBox.setClickable(false);
        mConfirmButton.setOnClickListener(this);
    }

    private void loadData() {
        // Clearing first means a retry from the network-error layout replaces the list instead of
        // appending to it.
        toysAdapter.clearItems();
        ToyApi.getExpressList(new PostInfoListener(this));
    }

    /**
     * Chooses among three cases: a locally saved address overrides the server's, otherwise an
     * empty contact person shows the "no address" panel, otherwise the server address is shown and
     * saved locally. info.getExpressArr() must be non-null here.
     */
    void showAddress(PostToyInfo info) {
        boolean hasPostAddress = !TextUtils.isEmpty(AppPrefs.getInstance().getAddress());
        boolean hasAddress = !TextUtils.isEmpty(info.getExpressArr().getContact_person());
        // 如果本地保存有地址
        // 用本地保存的地址覆盖收货信息
        if(hasPostAddress){
            // Replacing the bean on info itself means the address later sent by
            // ConfirmMailCallback is the locally saved one.
            info.setExpressArr(new Gson().fromJson(
                    AppPrefs.getInstance().getAddress(),
                    PostToyInfo.ExpressArrBean.class));
            mNoAddressLayout.setVisibility(View.GONE);
            mHasAddressLayout.setVisibility(View.VISIBLE);
            mAddress.setText(info.getExpressArr().getProvince() + info.getExpressArr().getCity()
                    + info.getExpressArr().getArea() + info.getExpressArr().getAddress());
            this.mNameAndPhone.setText(info.getExpressArr().getContact_person()
                    + "    " + info.getExpressArr().getTel());
            this.mModifyAddress.setOnClickListener(this);
        }
        else if (!hasAddress) {
            mHasAddressLayout.setVisibility(View.GONE);
            mNoAddressLayout.setVisibility(View.VISIBLE);
            this.mSetAddress.setOnClickListener(this);
        } else {
            mNoAddressLayout.setVisibility(View.GONE);
            mHasAddressLayout.setVisibility(View.VISIBLE);
            mAddress.setText(info.getExpressArr().getProvince() + info.getExpressArr().getCity()
                    + info.getExpressArr().getArea() + info.getExpressArr().getAddress());
            this.mNameAndPhone.setText(info.getExpressArr().getContact_person()
                    + "    " + info.getExpressArr().getTel());
            // Once this is saved, later calls take the first branch, so address edits kept in
            // prefs win over the server copy.
            AppPrefs.getInstance().setAddress(info.getExpressArr().toJson());
            this.mModifyAddress.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerWebSocket();
        // Refreshes the address after returning from AddressActivity; before the first load
        // completes there is nothing to show.
        if(this.postInfo != null) {
            showAddress(this.postInfo);
        }
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause so no message arrives while the activity is pausing.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                submitMailRequest();
                break;
            case R.id.modify_address:
            case R.id.set_address:
                startActivity(new Intent(this, AddressActivity.class));
                break;
            case R.id.select_all_layout:
                if (mAllCheckBox.isChecked()) {
                    toysAdapter.selectAll(false);
                    mAllCheckBox.setChecked(false);
                } else {
                    toysAdapter.selectAll(true);
                    mAllCheckBox.setChecked(true);
                }
                break;
            case R.id.network_exception_layout:
                mNetworkException.setVisibility(View.GONE);
                loadData();
                break;
            // Any other clicked view goes back, including the toolbar navigation icon, which has
            // no id case of its own.
            default:
                onBackPressed();
                break;
        }
    }

    /**
     * Runs its checks in order and stops at the first failure: nothing selected, fewer than 2
     * toys, cost above balance, then missing phone number. Only then is the confirm dialog added.
     */
    private void submitMailRequest() {
        if (TextUtils.isEmpty(selectedIds)) {
            Toast.makeText(getApplicationContext(), "请选择需要发货的娃娃", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectedCount < 2) {
            Toast.makeText(getApplicationContext(), "因合作快递公司业务调整," +
                    "2个(含)以上娃娃才能申请发货", Toast.LENGTH_LONG).show();
            return;
        }
        // total_coin is parsed as an integer, so a non-numeric balance throws a
        // NumberFormatException here.
        if (mailCost > Integer.valueOf(UserManager.getInstance().getUserInfo().total_coin)) {
            Toast.makeText(getApplicationContext(), "余额不足以支付邮费,请充值", Toast.LENGTH_SHORT).show();
            RechargeActivity.start(this, 10);
            return;
        }
        // postInfo is non-null here, because selectable items come only from PostInfoListener,
        // which sets postInfo before filling the adapter.
        if (TextUtils.isEmpty(postInfo.getExpressArr().getTel())) {
            Toast.makeText(getApplicationContext(), "请设置收货信息", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, AddressActivity.class));
            return;
        }
        PostToyConfirmDialogFragment fragment = PostToyConfirmDialogFragment.newInstance();
        // The callback holds the fragment so that the submit success handler can dismiss it.
        fragment.setResultCallback(new ConfirmMailCallback(this, fragment));
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(fragment, "confirm")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onMessage(int type, String message) {
        Logger.info(TAG, "type:" + type + "data:" + message);
        // Type 0 carries a JSON text whose "action" field picks the handling, type -1 is only
        // logged, and other types are ignored.
        switch (type) {
            case 0:
                String action = new JsonParser().parse(message)
                        .getAsJsonObject().get("action").getAsString();
                switch (action) {
                    case "userWait":
                        showQueueDialog(new Gson().fromJson(message, QueueOkInfo.class));
                        break;
                }
                break;

            case -1:
                Logger.info(TAG, "WebSocket exception");
                break;
        }
    }

    private void showQueueDialog(QueueOkInfo info) {
        QueueDialogFragment fragment = QueueDialogFragment.newInstance(info);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Checking the "queue" tag stops repeated "userWait" messages from stacking dialogs;
        // commitNow makes the fragment findable by the next check at once.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(fragment, "queue")
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onSelectionChanged(List<MailToyBean> list) {
        selectedIds = "";
        // A local count is built first and copied into the field at the end.
        int selectedCount = 0;
        for(MailToyBean bean : list) {
            if(bean.getSelected()) {
                selectedCount += 1;
                if(selectedCount == 1)
                    selectedIds = bean.getId();
                else
                    selectedIds = selectedIds + "," + bean.getId();
            }
        }
        mCount.setText(String.format(getString(R.string.count_format), String.valueOf(selectedCount)));
        // With an empty list, 0 equals 0, so the select-all box becomes checked.
        if(selectedCount == list.size())
            mAllCheckBox.setChecked(true);
        else
            mAllCheckBox.setChecked(false);

        // Below 2 selected toys, the cost label shows the minimum-quantity hint; otherwise it is
        // cleared.
        if(selectedCount < 2) {
            mMailCost.setText("2个起邮");
        }else {
            mMailCost.setText("");
        }
        this.selectedCount = selectedCount;
        Logger.debug(TAG, selectedIds + "=====>" + this.mailCost);
    }

    /**
     * Static nested class holding an explicit activity reference; it handles the response to
     * getExpressList.
     */
    static class PostInfoListener implements ReportListener
    {

        @Override
        public void onReportDetail(int code, String msg, String response)
        {
            // Skips updating views when the response arrives after the activity is closing or
            // gone.
            if (activity.isDestroyed() || activity.isFinishing())
            {
                return;
            }
            // The response must deserialize into a PostToyInfo with a non-null list array, or the
            // loop below cannot run.
            activity.postInfo = new Gson().fromJson(response, PostToyInfo.class);
            List<PostToyInfo.ListArrBean> listArrBeens = activity.postInfo.getListArr();
            activity.mailToys = new ArrayList<>(listArrBeens.size());
            Iterator<PostToyInfo.ListArrBean> iterator;

            iterator = listArrBeens.iterator();
            while (iterator.hasNext())
            {
                PostToyInfo.ListArrBean it = iterator.next();
                MailToyBean bean = new MailToyBean();
                bean.setSelected(false);
                bean.setCoin(it.getCoin());
                bean.setGoods_id(it.getGoods_id());
                bean.setGoodsImage(it.getGoodsImage());
                bean.setGoodsName(it.getGoodsName());
                bean.setId(it.getId());
                activity.mailToys.add(bean);
            }

            // Appending is safe because loadData cleared the adapter before this request.
            activity.toysAdapter.appendItems(activity.mailToys);
            activity.mMailCost.setText("");
            activity.showAddress(activity.postInfo);
        }

        @Override
        public void onReport(int status, String msg)
        {
            // The error layout is clickable, and tapping it hides the layout and calls loadData
            // again.
            activity.mNetworkException.setVisibility(View.VISIBLE);
        }

        PostInfoListener(MailToysActivity activity)
        {
            this.activity = activity;
        }

        final MailToysActivity activity;
    }

    static class ConfirmMailCallback implements ResultCallback
    {

        @Override
        public void onConfirm()
        {
            // The selection, cost and address are read from the activity when the user confirms,
            // not when the dialog opened.
            ToyApi.submitExpress(activity.selectedIds, activity.mailCost, activity.postInfo.getExpressArr(), new SubmitExpressListener(this));
        }

        ConfirmMailCallback(MailToysActivity activity, PostToyConfirmDialogFragment fragment)
        {
            this.activity = activity;
            this.fragment = fragment;
        }

        final MailToysActivity activity;
        final PostToyConfirmDialogFragment fragment;
    }

    static class SubmitExpressListener
        implements ReportListener
    {

        @Override
        public void onReportDetail(int code, String msg, String data)
        {
            // Reads the saved address back, blanks its remark and stores it again, so the next
            // request starts with an empty remark.
            PostToyInfo.ExpressArrBean bean = new Gson().fromJson(AppPrefs.getInstance().getAddress(), PostToyInfo.ExpressArrBean.class);
            bean.setRemark("");
            AppPrefs.getInstance().setAddress(bean.toJson());
            Toast.makeText(parentCallback.activity.getApplicationContext(), "\u8BF7\u6C42\u53D1\u8D27\u6210\u529F!", Toast.LENGTH_SHORT).show();
            parentCallback.fragment.dismissAllowingStateLoss();
            // Finishing the activity after dismissing the dialog returns the user to the previous
            // screen once the request succeeds.
            parentCallback.activity.finish();
        }

        @Override
        public void onReport(int code, String msg)
        {
            // Separates a missing connection from a server-side failure; in the second case the
            // server's own message is shown.
            if (!NetworkUtils.isNetworkAvailable())
            {
                Toast.makeText(parentCallback.activity.getApplicationContext(), "\u8BF7\u68C0\u67E5\u60A8\u7684\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
            } else
            {
                Toast.makeText(parentCallback.activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        SubmitExpressListener(ConfirmMailCallback parentCallback)
        {
            this.parentCallback = parentCallback;
        }

        final ConfirmMailCallback parentCallback;
    }
}
