/*
 * Hosts a WebView page whose URL, title and logic type come from intent extras or saved state, and
 * turns messages from the page into native actions. The page reaches native code through a
 * WebJsBridge exposed as "android". Messages come back as local broadcasts that WebReceiver
 * listens for, and handleWebMessage routes each numeric type to a clipboard, external-app, payment
 * or in-app navigation action. PageLoadWebViewClient callbacks drive the refresh spinner, the
 * error layout and mCurrentUrl, which reloads and saved state reuse. While resumed, the activity
 * also listens on the shared WSManager socket and shows at most one queue dialog for "userWait"
 * messages.
 */
package com.pridatra.catchtoy.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.activity.contest.MatchesActivity;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.AliPayEntity;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.bean.RoomInfo;
import com.pridatra.catchtoy.bean.RoomListInfo;
import com.pridatra.catchtoy.bean.ToyInfo;
import com.pridatra.catchtoy.bean.WeChatPayInfo;
import com.pridatra.catchtoy.bean.contest.MatchesData;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.helper.BaseWebChromeClient;
import com.pridatra.catchtoy.helper.OnTitleChangedListener;
import com.pridatra.catchtoy.helper.PageLoadWebViewClient;
import com.pridatra.catchtoy.helper.WebJsBridge;
import com.pridatra.catchtoy.helper.WebPageListener;
import com.pridatra.catchtoy.helper.WxApiProvider;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.pay.alipay.AliPayHelper;
import com.pridatra.catchtoy.umeng.UmengUtil;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.AppConfig;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.util.NetworkUtils;
import com.pridatra.catchtoy.widget.WebContainer;
import com.pridatra.llzwwj.R;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh, click, title, page-load and socket listener interfaces itself, so every
 * callback below runs against this one activity's fields and views.
 */
public class WebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnTitleChangedListener, WebPageListener,MessageListener{
    public static final String TAG = WebActivity.class.getSimpleName();
    /**
     * Starting URL: the intent's URL with the login token appended, or the URL restored from saved
     * state. onActivityResult reloads it when the file chooser returns no data.
     */
    private String mUrlString;
    private String mTitle;
    /**
     * Defaults to 0. The value 2 selects the user agent that carries the channel and inflates the
     * recharge menu.
     */
    private int mLogicType;


    private WebReceiver mWebReceiver;
    private WechatPayReceiver mWechatPayReceiver;
    /**
     * Last URL reported by onPageLoaded. It stays null until the first page finishes, which is why
     * onSaveInstanceState falls back to mUrlString.
     */
    private String mCurrentUrl;

    private BaseWebChromeClient mWebChromeClient;
    private PageLoadWebViewClient mWebViewClient;
    /**
     * Pending file-chooser answers, one per API path. They are parked here until onActivityResult
     * delivers a value and then cleared, so a later result never reaches a stale callback.
     */
    ValueCallback<Uri> mFileUploadCallback;
    ValueCallback<Uri[]> mFilePathCallback;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.detail_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.container)
    WebContainer mWebView;
    @Bind(R.id.network_exception_layout)
    RelativeLayout mNetworkExceptionLayout;

    /**
     * The extra keys "url_string", "title" and "logic_type" must match the keys read in
     * initWebView and written in onSaveInstanceState.
     */
    public static void start(Activity activity, int logicType, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url_string", url);
        intent.putExtra("title", title);
        intent.putExtra("logic_type", logicType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding must come before initWebView, because that method touches mWebView. initToolbar
        // then runs after initWebView because it needs the mTitle that initWebView sets.
        ButterKnife.bind(this);
        initWebView(savedInstanceState);
        initToolbar();
        // Both receivers are registered on the application-context LocalBroadcastManager and are
        // unregistered from the same manager in onDestroy.
        registerWebReceiver();
        registerWechatPayReceiver();

    }

    private void registerWebReceiver() {
        mWebReceiver = new WebReceiver(this);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(WebJsBridge.ACTION_MESSAGE_FROM_WEB);
        manager.registerReceiver(mWebReceiver, filter);
    }

    /**
     * Id -1 is only logged as a socket exception. Id 0 is parsed as a JSON object and its "action"
     * string picks the handler. Any other id, and any action other than "userWait", is ignored.
     */
    @Override
    public void onMessage(int id, String message) {
        Logger.info(TAG,"type:"+id+"data:"+message);
        switch (id){
            case -1:
                Logger.info(TAG,"WebSocket exception");
                break;
            case 0:
                JsonObject jsonObject = new JsonParser().parse(message).getAsJsonObject();
                String action = jsonObject.get("action").getAsString();
                switch (action){
                    case "userWait":
                        showQueueDialog(new Gson().fromJson(message,QueueOkInfo.class));
                        break;
                }
                break;
        }
    }

    /**
     * The "queue" tag lookup keeps a second dialog from stacking on the first.
     * commitNowAllowingStateLoss adds the fragment synchronously, so an immediately following
     * message already finds the tag. It also lets the add go through after state has been saved.
     */
    private void showQueueDialog(QueueOkInfo info){
        QueueDialogFragment fragment = QueueDialogFragment.newInstance(info);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE,0);
        if (getSupportFragmentManager().findFragmentByTag("queue") == null){
            getSupportFragmentManager().beginTransaction().add(fragment,"queue").commitNowAllowingStateLoss();
        }
    }

    /**
     * mToolbar is set as the support action bar first, so getSupportActionBar() is non-null on the
     * next lines. The navigation icon shares onClick with the error layout.
     */
    private void initToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setTitle(mTitle);
        getSupportActionBar().setTitle(mTitle);
        mToolbar.setNavigationOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mNetworkExceptionLayout.setOnClickListener(this);
    }

    /**
     * Returns true only when a load was started. With no network it swaps the WebView for the
     * error layout and also stops the spinner, because onRefresh may already have started it. The
     * URL loaded is mCurrentUrl, meaning the last page that finished rather than the starting one.
     */
    private boolean checkNetworkAndLoad() {
        boolean ok = false;
        if (NetworkUtils.isNetworkAvailable()) {
            mWebView.loadUrl(mCurrentUrl);
            mNetworkExceptionLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            ok = true;
        } else {
            mWebView.setVisibility(View.GONE);
            mNetworkExceptionLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

    /**
     * Extras are read only on a fresh start, and only that path calls appendTokenToUrl. A restored
     * URL was saved after the token step, so it is not appended again. If a fresh start has no
     * extras, the fields keep their defaults.
     */
    private void initWebView(Bundle savedInstanceState) {
        mWebViewClient = new PageLoadWebViewClient(this);
        // Both chooser paths use request code 1, which is the code onActivityResult checks before
        // answering the parked callback.
        mWebChromeClient = new BaseWebChromeClient(this) {
            @Override
            public void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mFilePathCallback = filePathCallback;
                // FileChooserParams.createIntent exists only from Lollipop on, so older devices go
                // through startFileChooserForPreVersion instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void startFileChooserForPreVersion(ValueCallback<Uri> fileUploadCallback, String acceptType) {
                mFileUploadCallback = fileUploadCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(acceptType);
                startActivityForResult(Intent.createChooser(i, getString(R.string.app_name)), 1);
            }

        };
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.getSettings().setAllowFileAccess(true);
        // Page scripts reach the bridge through the global name "android".
        mWebView.addJavascriptInterface(new WebJsBridge(), "android");
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mLogicType = extras.getInt("logic_type", 0);
                mTitle = extras.getString("title");
                mUrlString = extras.getString("url_string");
                appendTokenToUrl();
            }
        } else {
            mLogicType = savedInstanceState.getInt("logic_type", 0);
            mTitle = savedInstanceState.getString("title");
            mUrlString = savedInstanceState.getString("url_string");
            Logger.debug(TAG, "no Refactored url:" + mUrlString);
        }
        String userAgent;
        // Example: if UmengUtil.getChannel() returned "abc", logic type 2 gives
        // "YouBigFather-Android cs_abc_ce". Every other type gets the plain prefix with a trailing
        // space.
        switch (mLogicType) {
            case 2:
                userAgent = "YouBigFather-Android cs_" + UmengUtil.getChannel() + "_ce";
                break;
            default:
                userAgent = "YouBigFather-Android ";
                break;
        }
        mWebView.getSettings().setUserAgentString(userAgent);
        mWebView.loadUrl(mUrlString);
    }

    private void appendTokenToUrl() {
        if (UserManager.getInstance().isLoggedIn() && !mUrlString.contains("t=")) {
            if (mUrlString.contains("?")) {
                mUrlString += "&t=" + UserManager.getInstance().getToken();
            } else {
                mUrlString += "?t=" + UserManager.getInstance().getToken();
            }
        }
        // keep the login token out of the log
        Logger.debug(TAG, "Refactored url:" + mUrlString.replaceAll("([?&])t=[^&]*", "$1t=***"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mLogicType == 2) {
            getMenuInflater().inflate(R.menu.menu, menu);
            menu.findItem(R.id.action_recharge_list).getActionView()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(WebActivity.this, ChargeBillActivity.class));
                        }
                    });
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("logic_type", mLogicType);
        outState.putString("title", mTitle);
        outState.putString("url_string", mCurrentUrl != null ? mCurrentUrl : mUrlString);
        super.onSaveInstanceState(outState);
    }

    /**
     * Dispatch by message type: 10001 to 10004 hand the raw string to an external app or the
     * clipboard. 10010 is a "command;args" string. 10011 and 10012 are JSON server responses that
     * can start a payment. Unknown types are only logged.
     */
    final void handleWebMessage(int msgType, String msg) {
        Logger.verbose(TAG, "Receive message from web:type---" + msgType + "/message---" + msg);
        switch (msgType) {
            case 10001:
                openWeChat(msg);
                break;
            case 10002:
                openQQScan(msg);
                break;
            case 10003:
                copyTextOnly(msg);
                break;
            case 10004:
                openQQChat(msg);
                break;
            case 10010:
                handleJsCommand(msg);
                break;
            case 10011:
            case 10012:
                handleWebResponse(msgType, msg);
                break;
            default:
                Logger.debug(TAG, "UnHandled:--->type:" + msgType + "------->msg:" + msg);
        }
    }

    /**
     * Code 0 passes the "data" object on to startPayment. Code 403 logs the user out, clears the
     * stored app token and opens LoginActivity. Any other code shows the network message when
     * offline, or the response's "info" text otherwise. Malformed JSON, or a missing field such as
     * "code", ends in the catch and shows nothing.
     */
    private void handleWebResponse(int type, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.getInt("code") == 0) {
                startPayment(type, jsonObject.getJSONObject("data"));
            } else if (jsonObject.getInt("code") == 403) {
                UserManager.getInstance().logout();
                AppPrefs.getInstance().clearAppToken();
                final Context context = AppContext.getInstance();
                // The login screen is started from the application context, which has no activity
                // task, so FLAG_ACTIVITY_NEW_TASK is required.
                Intent it = new Intent(context, LoginActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Posting to the main looper makes the toast on the main thread, whichever thread
                // this method runs on.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.login_expired, Toast.LENGTH_SHORT).show();
                    }
                });
                context.startActivity(it);
            } else {
                if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), R.string.network_exception, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 10011 copies the WeChatPayInfo fields one by one into a PayReq; timeStamp is a String
     * field, so the numeric timestamp is converted. Type 10012 passes only the order string to
     * AliPayHelper, and WebPayHandler receives the result.
     */
    private void startPayment(int type, JSONObject jsonObject) {
        switch (type) {
            case 10011:
                WeChatPayInfo payInfo = new Gson().fromJson(jsonObject.toString(), WeChatPayInfo.class);
                PayReq payReq = new PayReq();
                payReq.appId = payInfo.getAppid();
                payReq.partnerId = payInfo.getPartnerid();
                payReq.prepayId = payInfo.getPrepayid();
                payReq.packageValue = payInfo.getPackageX();
                payReq.nonceStr = payInfo.getNoncestr();
                payReq.timeStamp = String.valueOf(payInfo.getTimestamp());
                payReq.sign = payInfo.getSign();
                WxApiProvider.getApi(this).sendReq(payReq);
                break;
            case 10012:
                AliPayEntity entity = new Gson().fromJson(jsonObject.toString(), AliPayEntity.class);
                AliPayHelper.pay(this, entity.getOrderString(), new WebPayHandler(this));
                break;
        }
    }

    /**
     * Listens only for the "com.pridatra.catchtoy.wechat_pay" action, so the broadcast of a
     * payment result must use exactly this string.
     */
    private void registerWechatPayReceiver() {
        mWechatPayReceiver = new WechatPayReceiver(this);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pridatra.catchtoy.wechat_pay");
        manager.registerReceiver(mWechatPayReceiver, filter);
    }

    private void handleJsCommand(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Logger.debug(TAG, "Bad format data,dropped!!!");
            return;
        }
        String[] args = msg.split(";");
        String Regex = "^[-\\+]?[\\d]*$";
        Pattern p = Pattern.compile(Regex);
        Matcher m = p.matcher(args[0]);
        if (!m.matches()) {
            Logger.debug(TAG, "Bad format data,dropped!!!");
            return;
        }
        switch (Integer.valueOf(args[0])) {
            case 1:
                openRecharge();
                break;
            case 2:
                if (checkArgCount(args)) {
                    openMachines(args[1]);
                }
                break;
            case 3:
                if (checkArgCount(args)) {
                    openRoom(args[1]);
                }
                break;
            case 4:
                openShare();
                break;
            case 6:
                openMatches();
                break;
            case 7:
                openContest(args[1]);
                break;
            case 8: //游戏中奖
                openWinPage(msg.substring(msg.indexOf(";") + 1));
                break;
            default:
                Logger.debug(TAG, "Un resolved data");

        }
    }

    /**
     * Accepts exactly two parts, the command and one argument. Both fewer and more are logged and
     * rejected.
     */
    private boolean checkArgCount(String[] args) {
        boolean ok = false;
        if (args.length == 2) {
            ok = true;
        } else {
            Logger.debug(TAG, "bad data!!!");
        }
        return ok;
    }

    /**
     * The part before the first ';' is stored as the last successful game token, and the part
     * after it is the URL handed to WinActivity.
     */
    private void openWinPage(String msg) {
        if (!AppConfig.isEmpty(msg)) {
            String []vals = msg.split(";");
            String url = vals[1];
            String token = msg.split(";")[0];
            AppPrefs.getInstance().setLastSuccessGameToken(token);
            WinActivity.start(this,url);
        }
    }

    private void openMatches() {
        MatchesActivity.start(this, 0, null);
    }

    /**
     * onReport is empty, so a failed lookup shows nothing. On success the "data" JSON is parsed as
     * a ContestListBean and opened in MatchesActivity with type 100.
     */
    private void openContest(String contestId) {
        ToyApi.getContestInfo(contestId, new ReportListener() {
            @Override
            public void onReport(int code, String msg) {

            }

            @Override
            public void onReportDetail(int code, String msg, String data) {
                MatchesData.ContestListBean bean = new Gson().fromJson(data,MatchesData.ContestListBean.class);
                MatchesActivity.start(WebActivity.this,100,bean);
            }
        });
    }

    /**
     * Opens another WebActivity with logic type 2, so the recharge page gets the channel user
     * agent and the recharge-list menu.
     */
    private void openRecharge() {
        WebActivity.start(this, 2, getResources().getString(R.string.recharge_title), UserManager.getInstance().getRechargeUrl());
    }

    private void openShare() {
        Intent it = new Intent(this, ShareActivity.class);
        startActivity(it);
    }

    /**
     * The goods object is converted to ToyInfo by a JSON round trip through toJson.
     * MachinesActivity is started from the application context, so the intent needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void openMachines(String goodsId) {
        ToyApi.getRoomIndex(goodsId, new ReportListener() {
            @Override
            public void onReport(int code, String msg) {

            }

            @Override
            public void onReportDetail(int code, String msg, String data) {
                RoomListInfo info = new Gson().fromJson(data, RoomListInfo.class);
                RoomInfo.GoodsInfoBean goodsInfoBean = info.getGoodsArr();
                ToyInfo toyInfo = new Gson().fromJson(goodsInfoBean.toJson(), ToyInfo.class);
                Intent intent = new Intent(AppContext.getInstance(), MachinesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", toyInfo);
                intent.putExtras(bundle);
                AppContext.getInstance().startActivity(intent);
            }
        });
    }

    /**
     * Static because OpenRoomTask holds no reference to this activity; the play screen is launched
     * from the application context instead.
     */
    private static void openRoom(String roomId) {
        new OpenRoomTask(roomId).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For any request code, a result other than RESULT_OK answers whichever callback is
        // pending with null and clears it.
        if (resultCode != RESULT_OK) {
            // chooser cancelled: the page's file input gets no file
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            if (mFileUploadCallback != null) {
                mFileUploadCallback.onReceiveValue(null);
                mFileUploadCallback = null;
            }
        } else {
            if (requestCode == 1) {
                // An OK result with no data reloads the starting URL and drops both callbacks.
                if (data == null) {
                    Logger.debug("FileChooser", "Cancel choose");
                    mWebView.loadUrl(mUrlString);
                    mFileUploadCallback = null;
                    mFilePathCallback = null;
                    return;
                }
                // Before Lollipop the single-Uri callback is used. On KitKat a content Uri is
                // turned into a file Uri when AppConfig.getPath resolves a path, and otherwise the
                // original Uri is kept.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (null == mFileUploadCallback) return;
                    Uri result = null;
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        String path = AppConfig.getPath(this, data.getData());
                        result = path == null ? data.getData() : Uri.fromFile(new File(path));
                    } else {
                        result = data.getData();
                    }
                    mFileUploadCallback.onReceiveValue(result);
                    mFileUploadCallback = null;
                } else {
                    // When no multi-Uri callback is pending, the last loaded page is reloaded
                    // instead. Otherwise parseResult extracts the chosen Uris from the intent.
                    if (null == mFilePathCallback) {
                        mWebView.loadUrl(mCurrentUrl);
                        return;
                    }
                    Uri[] results = null;
                    if (resultCode == Activity.RESULT_OK) {
                        results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    }
                    mFilePathCallback.onReceiveValue(results);
                    mFilePathCallback = null;
                }
            }
        }
    }

    /**
     * The socket listener is added here and removed in onPause, so queue messages only reach this
     * activity while it is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WSManager.getInstance().addListener(this);
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        WSManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.getApplicationContext());
        manager.unregisterReceiver(mWebReceiver);
        manager.unregisterReceiver(mWechatPayReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_exception_layout:
                checkNetworkAndLoad();
                break;
            default:
                finish();
        }
    }

    @Override
    public void onPageStart(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, "Url is empty");
        } else {
            mSwipeRefreshLayout.setRefreshing(true);
            if (url.startsWith("tencent")) {
                String qqId = url.substring(24, url.indexOf("&"));
                Logger.debug(TAG, qqId);
                openQQChat(qqId);
                mSwipeRefreshLayout.setRefreshing(false);
                finish();
            }
        }
    }

    @Override
    public void onTitleChanged(String oldTitle, String newTitle) {

    }

    @Override
    public void onLoadError(int errorCode, String message) {
        Logger.debug(TAG, "PageLoadFail code:" + errorCode);
        mWebView.setVisibility(View.GONE);
        mNetworkExceptionLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageLoaded(String url) {
        mCurrentUrl = url;
        mSwipeRefreshLayout.setRefreshing(false);
        Logger.debug(TAG, "UA:" + mWebView.getSettings().getUserAgentString());
    }

    @Override
    public void onRefresh() {
        checkNetworkAndLoad();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The number goes into a custom-scheme URI. When no installed app handles that scheme,
     * startActivity throws and a toast is shown instead.
     */
    private void openQQChat(String qqNumber) {
        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "未安装QQ或QQ本部不支持", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The key is appended as-is to a query that is already percent-encoded, then opened the same
     * way, with a toast when nothing handles it.
     */
    private void openQQScan(String groupKey) {
        Intent it = new Intent();
        it.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + groupKey));

        try {
            startActivity(it);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "未安装QQ或QQ本部不支持", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launches the app by explicit package and launcher component. The value is copied to the
     * clipboard only after the launch succeeded, so a failed launch copies nothing.
     */
    private void openWeChat(String value) {
        Intent it = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        it.setAction(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setComponent(cmp);
        try {
            startActivity(it);
            copyToClipboard(value);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    private void copyTextOnly(String content) {
        copyToClipboard(content);
    }

    /**
     * The clipboard service is a subclass of android.text.ClipboardManager, so the cast holds and
     * setText replaces the current clip with plain text.
     */
    private void copyToClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        Toast.makeText(getApplicationContext(), "已复制到剪切板", Toast.LENGTH_LONG).show();
    }

    /**
     * doInBackground runs requestRoomInfo on a worker thread and onPostExecute runs openPlayPage
     * on the main thread with the returned string.
     */
    static final class OpenRoomTask extends AsyncTask<Void, Void, String> {
        final String roomId;
        /**
         * Written by the getRoomMachine callback, or by RoomInfoListener; read back by
         * requestRoomInfo as the task's return value.
         */
        String result = null;

        OpenRoomTask(String roomId) {
            this.roomId = roomId;
        }
        @Override
        protected void onPostExecute(String room) {
            openPlayPage(room);
        }
        @Override
        protected String doInBackground(Void... voids) {
            return requestRoomInfo();
        }
        /**
         * Returns whatever result holds once getRoomMachine returns. Only onReportDetail assigns
         * it, and onReport leaves it unchanged.
         */
        protected String requestRoomInfo(Void... voids) {
            ToyApi.getRoomMachine(roomId, new ReportListener() {
                @Override
                public void onReportDetail(int code, String msg, String data) {
                    result = data;
                }
                @Override
                public void onReport(int code, String msg) {
                }
            });
            return result;
        }
        /**
         * An empty or null string is only logged. Otherwise the JSON becomes a RoomInfo and
         * PlayActivity is started from the application context with "from" set to 1.
         */
        protected void openPlayPage(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                Gson gson = new Gson();
                RoomInfo roomInfo = gson.fromJson(msg, RoomInfo.class);
                Intent intent = new Intent(AppContext.getInstance(), PlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                bundle.putParcelable("room_info", roomInfo);
                intent.putExtras(bundle);
                AppContext.getInstance().startActivity(intent);
            } else {
                Logger.info("ToysAdapter", "get Room info error");
            }
        }
    }

    /**
     * A ReportListener tied to one OpenRoomTask: failures show a toast that separates being
     * offline from other errors, and success writes the JSON into the task's result field.
     */
    static class RoomInfoListener implements ReportListener {
        final OpenRoomTask task;

        RoomInfoListener(OpenRoomTask task) {
            this.task = task;
        }

        public void onReport(int errorCode, String message) {
            if (!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(AppContext.getInstance(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AppContext.getInstance(), "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
            Logger.info("ToysAdapter", errorCode + ":" + message);
        }

        public void onReportDetail(int errorCode, String message, String json) {
            Logger.info("ToysAdapter", json);
            this.task.result = json;
        }
    }
}
