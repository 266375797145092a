/*
 * Lets the user bind an invite code once and then shows the bound code instead of the entry form.
 * Which view is shown depends on the `invite_id` in `UserManager`'s user info: `"0"` means
 * unbound. Confirm trims the input, rejects it if empty, and calls `ToyApi.bindInviteCode`. Its
 * detail callback switches to the bound view, hides the keyboard and asks `UserManager` to
 * refresh, whose change notification re-renders the state or finishes the screen. While resumed it
 * also listens to `WSManager`, and a `"userWait"` message shows a single queue dialog.
 */
package com.pridatra.catchtoy.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.callback.ReportListener;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.network.ToyApi;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.user.UserInfoListener;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.llzwwj.R;

public class BindInviteCodeActivity extends BaseActivity implements View.OnClickListener,UserInfoListener,MessageListener {

    private static final String TAG=BindInviteCodeActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.bond_layout)
    RelativeLayout mBondLayout;
    @Bind(R.id.bond_invite_code)
    TextView mBondTextView;
    @Bind(R.id.bind_layout)
    RelativeLayout mBindLayout;
    @Bind(R.id.invite_code)
    EditText mInviteCode;
    @Bind(R.id.confirm)
    Button mConfirm;

    /**
     * Last trimmed input, kept in a field so the asynchronous bind callback can display the code
     * it sent.
     */
    String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        initToolbar();
    }

    private void registerSocket(){
        // Called from `onResume` and paired with `removeListener` in `onPause`, so socket messages
        // reach this screen only while it is in the foreground.
        WSManager.getInstance().addListener(this);
    }

    private void initToolbar(){
        mToolbar.setTitle(getTitle());
        // The navigation click falls into the default branch of `onClick`, which calls
        // `onBackPressed`.
        mToolbar.setNavigationOnClickListener(this);
        refreshBindState();
    }

    private void refreshBindState(){
        // Expects the user info and its `invite_id` to be non-null here. The value `"0"` selects
        // the entry form and any other value selects the bound view.
        if(UserManager.getInstance().getUserInfo().invite_id.equals("0")){
            // The confirm listener is attached only in the unbound state, so the button does
            // nothing once a code is bound.
            mConfirm.setOnClickListener(this);
            mBondLayout.setVisibility(View.GONE);
            mBindLayout.setVisibility(View.VISIBLE);
        }else {
            mBindLayout.setVisibility(View.GONE);
            mBondLayout.setVisibility(View.VISIBLE);
            mBondTextView.setText("已绑定邀请码:"+UserManager.getInstance().getUserInfo().invite_id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerSocket();
        // Registration is undone in `onPause`, which keeps `onUserInfoChanged` from touching views
        // while the screen is paused.
        UserManager.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        WSManager.getInstance().removeListener(this);
        UserManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onMessage(int type,String msg) {
        Logger.info(TAG,"type:"+type+"data:"+msg);
        // Type -1 is only logged, type 0 is parsed as a JSON object with a string `"action"`
        // field, and other types are ignored.
        switch (type){
            case  -1:
                Logger.info(TAG,"WebSocket exception");
                break;
            case 0:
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
        // The `"queue"` tag check stops repeated `"userWait"` messages from stacking dialogs.
        // `commitNowAllowingStateLoss` adds the fragment at once, so the next check sees it, and
        // it does not throw after the state is saved.
        if (getSupportFragmentManager().findFragmentByTag("queue") == null) {
            getSupportFragmentManager().beginTransaction().add(fragment, "queue").commitNowAllowingStateLoss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm:
                // For example, `"  AB12 "` becomes `"AB12"`, while input made only of spaces
                // becomes empty and gets a toast with no request sent.
                inviteCode=mInviteCode.getText().toString().trim();
                if(TextUtils.isEmpty(inviteCode)){
                    Toast.makeText(getApplicationContext(),"请输入邀请码",Toast.LENGTH_SHORT).show();
                }else {
                    bindInviteCode();
                }
                break;
            default:
                // This branch handles the toolbar navigation click.
                onBackPressed();
                break;
        }
    }

    /**
     * 绑定邀请码
     */
    private void bindInviteCode(){
        ToyApi.bindInviteCode(inviteCode, new ReportListener() {
            @Override
            public void onReportDetail(int status,String message,String data) {
                    Toast.makeText(getApplicationContext(),"绑定成功",Toast.LENGTH_SHORT).show();
                    mBindLayout.setVisibility(View.GONE);
                    mBondLayout.setVisibility(View.VISIBLE);
                    mBondTextView.setText("已绑定邀请码:"+inviteCode);
                    InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the input field's window token so the keyboard opened for it is closed.
                    inputMethodManager.hideSoftInputFromWindow(mInviteCode.getWindowToken(),0);
                    // The refresh leads to `onUserInfoChanged`, which re-renders from the server's
                    // `invite_id` rather than the local input.
                    UserManager.getInstance().refreshUserInfo();
            }

            @Override
            public void onReport(int code, String message) {
                // Shows the server's message, and the entry form stays visible so the user can
                // retry.
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onUserInfoChanged(UserInfo info) {
        // Null user info ends this screen, because `refreshBindState` needs a user to read
        // `invite_id` from.
        if(info!=null){
            refreshBindState();
        }else {
            finish();
        }
    }
}
