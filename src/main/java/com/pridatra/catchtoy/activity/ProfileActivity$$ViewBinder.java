/*
 * Binds ProfileActivity's view fields to views found in a source and clears them again. bind looks
 * up each id with findRequiredView, passing the field name for its error text, then castView
 * converts the view to the field's declared type. unbind sets the same 17 fields back to null so
 * the views are no longer held. The fields here must match the @Bind fields of ProfileActivity;
 * adding one there without a line here leaves it null.
 */
package com.pridatra.catchtoy.activity;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

/**
 * T is bounded by ProfileActivity, so the binder works for that activity or any subclass that
 * inherits these fields.
 */
public class ProfileActivity$$ViewBinder<T extends ProfileActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * source is the object the finder searches for views; a required lookup fails when the layout
   * lacks an id, naming the quoted field in its message.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Each id is passed twice, once to find the view and once so a wrong view type can be reported
    // against that id.
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mMyBalance = finder.castView(finder.findRequiredView(source, R.id.my_balance, "field 'mMyBalance'"), R.id.my_balance, "field 'mMyBalance'");
    target.mNickName = finder.castView(finder.findRequiredView(source, R.id.nick_name, "field 'mNickName'"), R.id.nick_name, "field 'mNickName'");
    // R.id.id is the layout id of the text that shows the user id.
    target.mId = finder.castView(finder.findRequiredView(source, R.id.id, "field 'mId'"), R.id.id, "field 'mId'");
    target.mIcon = finder.castView(finder.findRequiredView(source, R.id.user_icon, "field 'mIcon'"), R.id.user_icon, "field 'mIcon'");
    target.mBalance = finder.castView(finder.findRequiredView(source, R.id.balance, "field 'mBalance'"), R.id.balance, "field 'mBalance'");
    target.mLogout = finder.castView(finder.findRequiredView(source, R.id.logout, "field 'mLogout'"), R.id.logout, "field 'mLogout'");
    // mine_invite is a TextView; ProfileActivity fills it with the user id as the invite code.
    target.mMyInviteCode = finder.castView(finder.findRequiredView(source, R.id.mine_invite, "field 'mMyInviteCode'"), R.id.mine_invite, "field 'mMyInviteCode'");
    target.mInviteLayout = finder.castView(finder.findRequiredView(source, R.id.item_invite, "field 'mInviteLayout'"), R.id.item_invite, "field 'mInviteLayout'");
    target.mCoinRecord = finder.castView(finder.findRequiredView(source, R.id.item_coin_record, "field 'mCoinRecord'"), R.id.item_coin_record, "field 'mCoinRecord'");
    target.mBindInviteCode = finder.castView(finder.findRequiredView(source, R.id.item_bind_invite_code, "field 'mBindInviteCode'"), R.id.item_bind_invite_code, "field 'mBindInviteCode'");
    target.mMyToys = finder.castView(finder.findRequiredView(source, R.id.item_my_toys, "field 'mMyToys'"), R.id.item_my_toys, "field 'mMyToys'");
    target.mService = finder.castView(finder.findRequiredView(source, R.id.item_service, "field 'mService'"), R.id.item_service, "field 'mService'");
    // mBgMusic is the clickable row and mBgMusicSwitch the switch that shows its state; the game
    // effect pair is split the same way.
    target.mBgMusic = finder.castView(finder.findRequiredView(source, R.id.game_music, "field 'mBgMusic'"), R.id.game_music, "field 'mBgMusic'");
    target.mBgMusicSwitch = finder.castView(finder.findRequiredView(source, R.id.bg_music_switch, "field 'mBgMusicSwitch'"), R.id.bg_music_switch, "field 'mBgMusicSwitch'");
    target.mGameEffect = finder.castView(finder.findRequiredView(source, R.id.game_effect, "field 'mGameEffect'"), R.id.game_effect, "field 'mGameEffect'");
    target.mGameEffectSwitch = finder.castView(finder.findRequiredView(source, R.id.game_effect_switch, "field 'mGameEffectSwitch'"), R.id.game_effect_switch, "field 'mGameEffectSwitch'");
  }

  /**
   * Nulls exactly the fields bind set; after this any access to them gives a NullPointerException.
   */
  @Override
  public void unbind(T target)
  {
    target.mToolbar = null;
    target.mMyBalance = null;
    target.mNickName = null;
    target.mId = null;
    target.mIcon = null;
    target.mBalance = null;
    target.mLogout = null;
    target.mMyInviteCode = null;
    target.mInviteLayout = null;
    target.mCoinRecord = null;
    target.mBindInviteCode = null;
    target.mMyToys = null;
    target.mService = null;
    target.mBgMusic = null;
    target.mBgMusicSwitch = null;
    target.mGameEffect = null;
    target.mGameEffectSwitch = null;
  }
}
