/*
 * Shows the signed-in user's profile and settings: nickname, id, avatar and coin balance, rows
 * that open recharge, coin history, toys, invite and service screens, and switches for background
 * music and sound effects kept in AppPrefs. onCreate binds views with ButterKnife before
 * initListeners wires clicks, so that order matters. A UserManager listener lives from create to
 * destroy, refreshing views on changes and going to login when the user becomes null. A WSManager
 * listener lives only while resumed and shows a queue dialog when a userWait message arrives.
 */
package com.pridatra.catchtoy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.QueueOkInfo;
import com.pridatra.catchtoy.bean.UserInfo;
import com.pridatra.catchtoy.fragment.QueueDialogFragment;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.catchtoy.network.websocket.MessageListener;
import com.pridatra.catchtoy.network.websocket.WSManager;
import com.pridatra.catchtoy.user.UserInfoListener;
import com.pridatra.catchtoy.user.UserManager;
import com.pridatra.catchtoy.util.Logger;
import com.pridatra.catchtoy.widget.CircleImageView;
import com.pridatra.llzwwj.R;

public class ProfileActivity extends BaseActivity
  implements View.OnClickListener, UserInfoListener, MessageListener
{
  private static final String TAG = ProfileActivity.class.getSimpleName();

  @Bind(R.id.balance)
  TextView mBalance;

  @Bind(R.id.game_music)
  RelativeLayout mBgMusic;

  @Bind(R.id.bg_music_switch)
  Switch mBgMusicSwitch;

  @Bind(R.id.item_bind_invite_code)
  RelativeLayout mBindInviteCode;

  @Bind(R.id.item_coin_record)
  RelativeLayout mCoinRecord;

  @Bind(R.id.game_effect)
  RelativeLayout mGameEffect;

  @Bind(R.id.game_effect_switch)
  Switch mGameEffectSwitch;

  @Bind(R.id.user_icon)
  CircleImageView mIcon;

  @Bind(R.id.id)
  TextView mId;

  @Bind(R.id.item_invite)
  RelativeLayout mInviteLayout;

  @Bind(R.id.logout)
  ImageView mLogout;

  @Bind(R.id.my_balance)
  RelativeLayout mMyBalance;

  @Bind(R.id.mine_invite)
  TextView mMyInviteCode;

  @Bind(R.id.item_my_toys)
  RelativeLayout mMyToys;

  @Bind(R.id.nick_name)
  TextView mNickName;

  @Bind(R.id.item_service)
  RelativeLayout mService;

  @Bind(R.id.toolbar)
  Toolbar mToolbar;

  /**
   * Needs ButterKnife.bind to have run first. The switches get no listener of their own: clicks on
   * their rows toggle them, and their first state comes from AppPrefs.
   */
  private void initListeners()
  {
    mToolbar.setTitle(getTitle());
    mToolbar.setNavigationOnClickListener(this);
    mMyBalance.setOnClickListener(this);
    mLogout.setOnClickListener(this);
    mCoinRecord.setOnClickListener(this);
    mInviteLayout.setOnClickListener(this);
    mBindInviteCode.setOnClickListener(this);
    mMyToys.setOnClickListener(this);
    mService.setOnClickListener(this);
    mGameEffect.setOnClickListener(this);
    mBgMusic.setOnClickListener(this);
    mBgMusicSwitch.setChecked(AppPrefs.getInstance().isGameMusic());
    mGameEffectSwitch.setChecked(AppPrefs.getInstance().isGameEffect());
  }

  /**
   * Only asks UserManager to log out; moving to login happens in onUserInfoChanged when it
   * receives null.
   */
  private void logout()
  {
    UserManager.getInstance().logout();
  }

  private void toggleBgMusic()
  {
    // toggleGameMusic returns the new value, which is written back so the switch and the stored
    // preference agree.
    mBgMusicSwitch.setChecked(AppPrefs.getInstance().toggleGameMusic());
  }

  private void toggleGameEffect()
  {
    mGameEffectSwitch.setChecked(AppPrefs.getInstance().toggleGameEffect());
  }

  /**
   * Does nothing when no user is loaded, leaving the previous text. The user id fills both the id
   * field and the invite code field.
   */
  private void refreshUserInfo()
  {
    UserInfo userInfo = UserManager.getInstance().getUserInfo();
    if (userInfo != null)
    {
      mNickName.setText(userInfo.nickname);
      mId.setText(String.valueOf(userInfo.id));
      Glide.with(getApplicationContext()).load(userInfo.avatar).centerCrop().into(mIcon);
      mBalance.setText(String.format(getString(R.string.recharge_count), userInfo.total_coin));
      mMyInviteCode.setText(String.valueOf(userInfo.id));
    }
  }

  /**
   * The "queue" tag check keeps a repeated userWait message from stacking a second dialog;
   * commitNowAllowingStateLoss adds it at once even after state was saved.
   */
  private void showQueueDialog(QueueOkInfo info)
  {
    QueueDialogFragment fragment = QueueDialogFragment.newInstance(info);
    fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    if (getSupportFragmentManager().findFragmentByTag("queue") == null)
      getSupportFragmentManager().beginTransaction().add(fragment, "queue").commitNowAllowingStateLoss();
  }

  @Override
  public void onClick(View view)
  {
    // Views without a case, such as the toolbar navigation icon, fall to default and go back.
    switch (view.getId())
    {
    default:
      onBackPressed();
      return;
    case R.id.my_balance:
      // Balance opens WebActivity with type 2 and the recharge url from UserManager, while the
      // service row uses type 0 and a fixed page.
      WebActivity.start(this, 2, getString(R.string.recharge_title), UserManager.getInstance().getRechargeUrl());
      return;
    case R.id.item_coin_record:
      startActivity(new Intent(this, CoinHistoryActivity.class));
      return;
    case R.id.item_my_toys:
      startActivity(new Intent(this, MyToysActivity.class));
      return;
    case R.id.item_invite:
      startActivity(new Intent(this, ShareActivity.class));
      return;
    case R.id.item_bind_invite_code:
      startActivity(new Intent(this, BindInviteCodeActivity.class));
      return;
    case R.id.item_service:
      WebActivity.start(this, 0, getString(R.string.service), "http://h5.app.example/service.html");
      return;
    case R.id.game_music:
      toggleBgMusic();
      return;
    case R.id.game_effect:
      toggleGameEffect();
      return;
    // This case has no return and falls through past the switch to logout().
    case R.id.logout:
    }
    logout();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);
    ButterKnife.bind(this);
    initListeners();
    // Registered for the whole life of the activity and removed in onDestroy, so user changes
    // arrive even while paused.
    UserManager.getInstance().addListener(this);
  }

  @Override
  protected void onDestroy()
  {
    UserManager.getInstance().removeListener(this);
    super.onDestroy();
  }

  @Override
  public void onMessage(int type, String data)
  {
    Logger.log(TAG, "type:" + type + "data:" + data);
    // Type -1 reports a socket error, type 0 carries JSON whose action field picks the handling,
    // and other types are ignored.
    switch (type)
    {
    default:
      return;
    case -1:
      Logger.log(TAG, "WebSocket exception");
      return;
    case 0:
      // Only action userWait goes on; non-JSON data or a missing action field makes this line
      // throw.
      switch (new JsonParser().parse(data).getAsJsonObject().get("action").getAsString())
      {
      default:
	return;
      case "userWait":
      }
      // The same text is parsed a second time into QueueOkInfo for the dialog.
      QueueOkInfo info = new Gson().fromJson(data, QueueOkInfo.class);
      showQueueDialog(info);
      return;
    }
  }

  @Override
  public void onUserInfoChanged(UserInfo userInfo)
  {
    // A non-null user refreshes the views; null means logged out, so it opens login, finishes this
    // screen and shows a toast.
    if (userInfo != null)
    {
      refreshUserInfo();
      return;
    }
    startActivity(new Intent(this, LoginActivity.class));
    finish();
    Toast.makeText(getApplicationContext(), R.string.logout_success, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onPause()
  {
    // With the socket listener removed while paused, queue messages that come in while another
    // screen is in front are not handled here.
    WSManager.getInstance().removeListener(this);
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Each resume reloads the views from UserManager's current user, in addition to updates from
    // the listener.
    refreshUserInfo();
    WSManager.getInstance().addListener(this);
  }
}
