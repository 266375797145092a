/*
 * Shows a recharge screen where the user picks one of six preset amounts or types a custom amount,
 * then requests a charge order and passes the returned order data to Alipay or WeChat Pay. The
 * preset labels and amounts come from cached charge-info JSON in AppPrefs, or from string
 * resources when nothing is cached. Focus changes keep exactly one option selected across the
 * preset buttons and the custom field. The balance label follows UserManager updates from init
 * until onDestroy, and websocket messages are handled only between onResume and onPause, where a
 * "userWait" action opens a queue dialog.
 */
package com.pridatra.catchtoy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.ChargeInfo;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.bean.WeChatPayInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.fragment.WaitingDialogFragment;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.helper.WxApiProvider;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.pay.alipay.AliPayHelper;
import com.pridatra.catchtoy.user.UserInfoListener;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.llzwwj.R;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, UserInfoListener, MessageListener {

    private static final String TAG = RechargeActivity.class.getSimpleName();
    /**
     * Read back from the "from" extra in init; it stays 0 until then.
     */
    private int fromType = 0;

    /**
     * Stores fromType under the "from" key, which init reads back with getInt.
     */
    public static void start(BaseActivity activity, int fromType) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("from", fromType);
        activity.startActivity(intent);
    }

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.capital_10)
    RadioButton mCapital10;
    @Bind(R.id.capital_30)
    RadioButton mCapital30;
    @Bind(R.id.capital_98)
    RadioButton mCapital98;
    @Bind(R.id.capital_298)
    RadioButton mCapital298;
    @Bind(R.id.capital_698)
    RadioButton mCapital698;
    @Bind(R.id.capital_1998)
    RadioButton mCapital1998;
    @Bind(R.id.capital_other_value)
    EditText mCapitalOtherValue;
    @Bind(R.id.ali_pay)
    ImageView mAliPay;
    @Bind(R.id.wechat_pay)
    ImageView mWeChatPay;

    @Bind(R.id.count)
    TextView mCount;
    @Bind(R.id.balance)
    TextView mBalance;

    /**
     * Holds the six preset buttons in display order, followed by the custom-amount field;
     * selectOption and updateSelectedAmount both rely on the field coming last.
     */
    private List<View> focusViews;
    private WaitingDialogFragment waitingDialog;
    /**
     * Amount string sent with the order request; updateSelectedAmount recomputes it on every pay
     * click.
     */
    private String selectedAmount;
    /**
     * Parsed from the cached JSON; it stays null when no cache exists.
     */
    private List<ChargeInfo> chargeInfos;
    /**
     * Static map from each preset button id to its amount string; every bindChargeInfo call
     * replaces it, so it holds the options of the instance bound last.
     */
    private static SparseArray<String> amountsById;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Binding must happen before init, because init uses the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mToolbar.setTitle(R.string.recharge_title);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
        // An empty or missing cache falls back to the resource defaults; otherwise the JSON is
        // parsed as a list of ChargeInfo.
        String str = AppPrefs.getInstance().getChargeInfo();
        if(TextUtils.isEmpty(str)){
            bindChargeInfo(null);
        }else {
            // A TypeToken is needed because a plain List class cannot carry the element type Gson
            // must build.
            Type type = new TypeToken<List<ChargeInfo>>(){}.getType();
            chargeInfos = new Gson().fromJson(str, type);
            bindChargeInfo(chargeInfos);
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras is read without a null check; start always supplies this extra.
        fromType = bundle.getInt("from");

        mAliPay.setOnClickListener(this);
        mWeChatPay.setOnClickListener(this);

        // Paired with removeListener in onDestroy.
        UserManager.getInstance().addListener(this);

        // Shows the cached total_coin at once; onUserInfoChanged replaces it when a refresh
        // arrives.
        mBalance.setText(String.valueOf(UserManager.getInstance().getUserInfo().total_coin));
    }

    /**
     * Sets the six preset labels, wires the focus listeners, builds amountsById and attaches the
     * custom-amount watcher. With no list, labels come from HTML string resources and the amounts
     * are fixed at "10" to "1998". With a list, entries 0 to 5 map onto the buttons in order, so
     * the list needs at least six entries, and any further entries are ignored.
     */
    private void bindChargeInfo(List<ChargeInfo> chargeInfos){
        if(chargeInfos == null || chargeInfos.size() == 0){
            mCapital10.setText(Html.fromHtml(getResources().getString(R.string.capital_10)));
            mCapital30.setText(Html.fromHtml(getResources().getString(R.string.capital_30)));
            mCapital98.setText(Html.fromHtml(getResources().getString(R.string.capital_98)));
            mCapital298.setText(Html.fromHtml(getResources().getString(R.string.capital_298)));
            mCapital698.setText(Html.fromHtml(getResources().getString(R.string.capital_698)));
            mCapital1998.setText(Html.fromHtml(getResources().getString(R.string.capital_1998)));
            focusViews = new ArrayList<>(8);
            focusViews.add(mCapital10);
            focusViews.add(mCapital30);
            focusViews.add(mCapital98);
            focusViews.add(mCapital298);
            focusViews.add(mCapital698);
            focusViews.add(mCapital1998);
            focusViews.add(mCapitalOtherValue);

            // Gaining focus on any option calls selectOption, so tapping a button or the field
            // deselects every other option.
            View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        RechargeActivity.this.selectOption(v.getId());
                    }
                }
            };
            for (View view : focusViews)
                view.setOnFocusChangeListener(listener);

            amountsById = new SparseArray<>(6);
            amountsById.append(R.id.capital_10, "10");
            amountsById.append(R.id.capital_30, "30");
            amountsById.append(R.id.capital_98, "98");
            amountsById.append(R.id.capital_298, "298");
            amountsById.append(R.id.capital_698, "698");
            amountsById.append(R.id.capital_1998, "1998");

        }else{

            // Entries are used by position: entry 0 labels the first button, and so on through
            // entry 5.
            mCapital10.setText(Html.fromHtml(chargeInfos.get(0).getText()));
            mCapital30.setText(Html.fromHtml(chargeInfos.get(1).getText()));
            mCapital98.setText(Html.fromHtml(chargeInfos.get(2).getText()));
            mCapital298.setText(Html.fromHtml(chargeInfos.get(3).getText()));
            mCapital698.setText(Html.fromHtml(chargeInfos.get(4).getText()));
            mCapital1998.setText(Html.fromHtml(chargeInfos.get(5).getText()));
            focusViews = new ArrayList<>(8);
            focusViews.add(mCapital10);
            focusViews.add(mCapital30);
            focusViews.add(mCapital98);
            focusViews.add(mCapital298);
            focusViews.add(mCapital698);
            focusViews.add(mCapital1998);
            focusViews.add(mCapitalOtherValue);

            View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        RechargeActivity.this.selectOption(v.getId());
                    }
                }
            };
            for (View view : focusViews)
                view.setOnFocusChangeListener(listener);

            amountsById = new SparseArray<>(6);
            // The button ids stay the same as in the default branch; only the amount strings come
            // from the server data.
            amountsById.append(R.id.capital_10, chargeInfos.get(0).getMoney());
            amountsById.append(R.id.capital_30, chargeInfos.get(1).getMoney());
            amountsById.append(R.id.capital_98, chargeInfos.get(2).getMoney());
            amountsById.append(R.id.capital_298, chargeInfos.get(3).getMoney());
            amountsById.append(R.id.capital_698, chargeInfos.get(4).getMoney());
            amountsById.append(R.id.capital_1998, chargeInfos.get(5).getMoney());
        }

        // Keeps the count label at ten times the typed amount. For example, "25" shows 250, and an
        // empty field shows 0. The trimmed text is parsed as a whole number with Long.parseLong.
        mCapitalOtherValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String money = mCapitalOtherValue.getText().toString().trim();
                if(money.length() == 0) {
                    mCount.setText(String.format(getResources().getString(R.string.recharge_count),
                            String.valueOf(0)));
                }else{
                    mCount.setText(String.format(getResources().getString(R.string.recharge_count),
                            String.valueOf(Long.parseLong(money)*10)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /*
     * Hide keyboard
     */
    void hideKeyboard() {
        // Uses the custom field's window token, so the keyboard is hidden whichever option took
        // focus.
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(mCapitalOtherValue.getWindowToken(), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clicks on the inflated action view open ChargeBillActivity; returning true makes the
        // menu show.
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem item = menu.findItem(R.id.action_recharge_list);
        View actionView = item.getActionView();

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.this.startActivity(new Intent(RechargeActivity.this, ChargeBillActivity.class));
            }
        });
        return true;
    }

    /**
     * Checks and focuses the view with the given id, and unchecks and unfocuses every other view.
     * The keyboard is hidden whenever the custom field is not the chosen view. For example,
     * focusing capital_98 checks it, unchecks the other five buttons, hides the keyboard and
     * clears focus from the field.
     */
    void selectOption(int viewId) {
        for (View view : focusViews) {
            if (view.getId() == viewId) {
                if (view instanceof RadioButton) {
                    ((RadioButton) view).setChecked(true);
                }
                view.requestFocus();
                // Skips the deselect steps below for the chosen view.
                continue;
            }
            if (view instanceof RadioButton) {
                ((RadioButton) view).setChecked(false);
            }
            if (view instanceof EditText) {
                hideKeyboard();
            }
            view.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Alipay sends type 1 and WeChat sends type 2, and each recomputes the amount first. The
        // default case covers the toolbar navigation click registered in init.
        switch (v.getId()) {
            case R.id.ali_pay:
                updateSelectedAmount();
                requestRecharge(1, selectedAmount);
                break;
            case R.id.wechat_pay:
                updateSelectedAmount();
                requestRecharge(2, selectedAmount);
                break;
            default:
                onBackPressed();
                break;
        }
    }

    /**
     * Walks focusViews in order, and the first checked preset button wins and stops the loop. If
     * no button is checked, the loop reaches the custom field last and takes its trimmed text, or
     * "10" when it is empty. For example, with no button checked, "50" gives "50" and an empty
     * field gives "10". A typed amount counts only when no preset is checked.
     */
    private void updateSelectedAmount() {
        for (View view : focusViews) {
            if (!(view instanceof RadioButton)) {
                EditText editText = (EditText) view;
                String amount = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(amount)) {
                    selectedAmount = amount;
                    continue;
                }
                selectedAmount = "10";
                continue;
            }
            if (((RadioButton) view).isChecked()) {
                selectedAmount = amountsById.get(view.getId());
                break;
            }
        }
    }

    /**
     * Shows the blocking waiting dialog, then asks the server for an order of the given type and
     * amount. On success, onReportDetail dismisses the dialog and routes the data: type 1 passes
     * the raw string to AliPayHelper, and type 2 parses it into a WeChat PayReq. On failure,
     * onReport dismisses the dialog and shows a toast.
     */
    private void requestRecharge(final int type, String amount) {
        Logger.debug(TAG, "type:" + type + "Capital is:" + amount);
        showWaitingDialog();
        ToyApi.getChargeOrder(type, amount, new ReportListener() {
            @Override
            public void onReportDetail(int resultCode, String resultMsg, String data) {
                // The reply can arrive after the screen has started closing; returning early keeps
                // the callback from touching the dialog or views then.
                if (isDestroyed() || isFinishing())
                    return;

                dismissWaitingDialog();
                switch (type) {
                    case 1:
                        // The handler receives the application context, not the activity.
                        AliPayHelper.pay(RechargeActivity.this, data, new AlipayHandler(RechargeActivity.this.getApplicationContext()));
                        break;
                    case 2:
                        WeChatPayInfo info = new Gson().fromJson(data, WeChatPayInfo.class);
                        PayReq req = new PayReq();
                        req.appId = info.getAppid();
                        req.partnerId = info.getPartnerid();
                        req.prepayId = info.getPrepayid();
                        req.packageValue = info.getPackageX();
                        req.nonceStr = info.getNoncestr();
                        // PayReq takes the timestamp as a string, so the numeric value is
                        // converted.
                        req.timeStamp = String.valueOf(info.getTimestamp());
                        req.sign = info.getSign();
                        WxApiProvider.getApi(RechargeActivity.this).sendReq(req);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onReport(int resultCode, String resultMsg) {
                if (isDestroyed() || isFinishing())
                    return;

                dismissWaitingDialog();
                Toast.makeText(getApplicationContext(), R.string.charge_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    ///////////////////////////////////////////////
    // Web Socket
    ///////////////////////////////////////////////

    @Override
    public void onMessage(int type, String data) {
        // Type 0 carries JSON text with an "action" field, and only "userWait" is acted on. Type
        // -1 is only logged.
        Logger.info(TAG, "type:" + type + "data:" + data);
        switch (type) {
            case 0:
                JsonObject object = new JsonParser().parse(data).getAsJsonObject();
                String action = object.get("action").getAsString();
                switch (action) {
                    case "userWait":
                        // The whole message is parsed into QueueOkInfo, not just the action field.
                        QueueOkInfo info = new Gson().fromJson(data, QueueOkInfo.class);
                        showQueueDialog(info);
                        break;
                }
                break;
            case -1:
                Logger.info(TAG, "WebSocket exception");
                break;
            default:
                break;
        }
    }


    private void showQueueDialog(QueueOkInfo info) {
        QueueDialogFragment queueDialog = QueueDialogFragment.newInstance(info);
        queueDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // A "queue" fragment already present means a repeat "userWait" adds nothing, and the new
        // instance is dropped. The commit is synchronous, so the next lookup sees the added
        // fragment at once, and it still goes through after state has been saved.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(queueDialog, "queue")
                    .commitNowAllowingStateLoss();
        }
    }

    private void showWaitingDialog() {
        // Each call creates a new fragment and overwrites the field. Being non-cancelable, it
        // closes only through dismissWaitingDialog.
        waitingDialog = new WaitingDialogFragment();
        waitingDialog.setCancelable(false);
        waitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        waitingDialog.show(getSupportFragmentManager(), "waiting");
    }

    final void dismissWaitingDialog() {
        // Closes the dialog from the latest showWaitingDialog, so a show must come first.
        waitingDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads user info every time the screen returns to the foreground; the result reaches
        // onUserInfoChanged.
        UserManager.getInstance().refreshUserInfo();
        WSManager.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        // Paired with addListener in onResume, so messages are handled only while the screen is
        // resumed.
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Paired with addListener in init.
        UserManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onUserInfoChanged(UserInfo info) {
        // A null update is ignored, so the previous balance stays on screen.
        if (info != null) {
            mBalance.setText(String.valueOf(info.total_coin));
        }
    }

}
