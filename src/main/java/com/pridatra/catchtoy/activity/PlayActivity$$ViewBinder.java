/*
 * Binds the views of a play screen to fields of a PlayActivity-typed target, and later clears
 * those fields. A ButterKnife finder looks up each view by resource id in the given source. It
 * casts the view to the field's declared type and writes it straight into the target's field, so
 * each of those fields must be reachable from this package. bind must run before the target reads
 * any bound field. unbind sets all thirty-three fields back to null, so any read after unbind sees
 * null.
 */
package com.pridatra.catchtoy.activity;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

/**
 * The type parameter lets one binder serve PlayActivity and any subclass of it, because every
 * assignment goes through a T that is at least a PlayActivity.
 */
public class PlayActivity$$ViewBinder<T extends PlayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view in turn from source through finder. The string passed with each id names
   * the target field, so a failed lookup or cast reports which field could not be bound. Every
   * lookup is required: if the layout lacks one of these ids, binding stops at that line and the
   * fields after it stay unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView gets the same id and description again, so that if the found view does not match
    // the field's type, its error points at the same id and field.
    target.mBackButton = finder.castView(finder.findRequiredView(source, R.id.back_button, "field 'mBackButton'"), R.id.back_button, "field 'mBackButton'");
    target.mPlayerViewContainer = finder.castView(finder.findRequiredView(source, R.id.player, "field 'mPlayerViewContainer'"), R.id.player, "field 'mPlayerViewContainer'");
    target.mPlaying = finder.castView(finder.findRequiredView(source, R.id.playing, "field 'mPlaying'"), R.id.playing, "field 'mPlaying'");
    target.mAdditionalInfo = finder.castView(finder.findRequiredView(source, R.id.additional_info, "field 'mAdditionalInfo'"), R.id.additional_info, "field 'mAdditionalInfo'");
    target.mTabs = finder.castView(finder.findRequiredView(source, R.id.tabs, "field 'mTabs'"), R.id.tabs, "field 'mTabs'");
    target.mAdditionalViewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'mAdditionalViewPager'"), R.id.view_pager, "field 'mAdditionalViewPager'");
    target.mPlayButton = finder.castView(finder.findRequiredView(source, R.id.to_play, "field 'mPlayButton'"), R.id.to_play, "field 'mPlayButton'");
    target.mGoButton = finder.castView(finder.findRequiredView(source, R.id.go, "field 'mGoButton'"), R.id.go, "field 'mGoButton'");
    target.mWaiting = finder.castView(finder.findRequiredView(source, R.id.waiting, "field 'mWaiting'"), R.id.waiting, "field 'mWaiting'");
    target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
    target.mPlayerMaskLayout = finder.castView(finder.findRequiredView(source, R.id.player_mask_layout, "field 'mPlayerMaskLayout'"), R.id.player_mask_layout, "field 'mPlayerMaskLayout'");
    target.mPlayingContent = finder.castView(finder.findRequiredView(source, R.id.playing_content, "field 'mPlayingContent'"), R.id.playing_content, "field 'mPlayingContent'");
    target.mVideoView = finder.castView(finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'"), R.id.video_view, "field 'mVideoView'");
    // The four direction controls each come from their own id and go into separate fields. None of
    // them is optional, so the layout must contain all four.
    target.mLeftButton = finder.castView(finder.findRequiredView(source, R.id.control_left, "field 'mLeftButton'"), R.id.control_left, "field 'mLeftButton'");
    target.mRightButton = finder.castView(finder.findRequiredView(source, R.id.control_right, "field 'mRightButton'"), R.id.control_right, "field 'mRightButton'");
    target.mUpButton = finder.castView(finder.findRequiredView(source, R.id.control_up, "field 'mUpButton'"), R.id.control_up, "field 'mUpButton'");
    target.mDownButton = finder.castView(finder.findRequiredView(source, R.id.control_down, "field 'mDownButton'"), R.id.control_down, "field 'mDownButton'");
    target.mChangeButton = finder.castView(finder.findRequiredView(source, R.id.change_cam, "field 'mChangeButton'"), R.id.change_cam, "field 'mChangeButton'");
    target.mPrice = finder.castView(finder.findRequiredView(source, R.id.price, "field 'mPrice'"), R.id.price, "field 'mPrice'");
    target.mBalance = finder.castView(finder.findRequiredView(source, R.id.balance, "field 'mBalance'"), R.id.balance, "field 'mBalance'");
    target.mToCharge = finder.castView(finder.findRequiredView(source, R.id.to_charge, "field 'mToCharge'"), R.id.to_charge, "field 'mToCharge'");
    target.mLoading = finder.castView(finder.findRequiredView(source, R.id.loading, "field 'mLoading'"), R.id.loading, "field 'mLoading'");
    target.mPlayingMemberIcon = finder.castView(finder.findRequiredView(source, R.id.playing_member, "field 'mPlayingMemberIcon'"), R.id.playing_member, "field 'mPlayingMemberIcon'");
    target.mPlayingMemberNickName = finder.castView(finder.findRequiredView(source, R.id.playing_member_nick_name, "field 'mPlayingMemberNickName'"), R.id.playing_member_nick_name, "field 'mPlayingMemberNickName'");
    target.mPlayingLayout = finder.castView(finder.findRequiredView(source, R.id.playing_member_layout, "field 'mPlayingLayout'"), R.id.playing_member_layout, "field 'mPlayingLayout'");
    target.mPlayCounter = finder.castView(finder.findRequiredView(source, R.id.counter, "field 'mPlayCounter'"), R.id.counter, "field 'mPlayCounter'");
    target.mQueueInfo = finder.castView(finder.findRequiredView(source, R.id.queue_info, "field 'mQueueInfo'"), R.id.queue_info, "field 'mQueueInfo'");
    target.mMoneyInfoLayout = finder.castView(finder.findRequiredView(source, R.id.money_info, "field 'mMoneyInfoLayout'"), R.id.money_info, "field 'mMoneyInfoLayout'");
    target.mMemberCount = finder.castView(finder.findRequiredView(source, R.id.member_count, "field 'mMemberCount'"), R.id.member_count, "field 'mMemberCount'");
    // Room members are bound as three separate fields with fixed ids rather than as a collection.
    // Holding more slots means adding both an id and a field here and in unbind.
    target.mMember1 = finder.castView(finder.findRequiredView(source, R.id.room_member_1, "field 'mMember1'"), R.id.room_member_1, "field 'mMember1'");
    target.mMember2 = finder.castView(finder.findRequiredView(source, R.id.room_member_2, "field 'mMember2'"), R.id.room_member_2, "field 'mMember2'");
    target.mMember3 = finder.castView(finder.findRequiredView(source, R.id.room_member_3, "field 'mMember3'"), R.id.room_member_3, "field 'mMember3'");
    // android.R.id.content is the platform's id for the window's content frame, not an id from the
    // app's own R class. This field therefore holds the container that the activity's layout was
    // placed into.
    target.mContent = finder.castView(finder.findRequiredView(source, android.R.id.content, "field 'mContent'"), android.R.id.content, "field 'mContent'");
  }

  /**
   * Drops every reference taken in bind, so the target no longer holds the views; the views
   * themselves are not changed. Calling it before bind only leaves the fields null.
   */
  @Override
  public void unbind(T target) {
    target.mBackButton = null;
    target.mPlayerViewContainer = null;
    target.mPlaying = null;
    target.mAdditionalInfo = null;
    target.mTabs = null;
    target.mAdditionalViewPager = null;
    target.mPlayButton = null;
    target.mGoButton = null;
    target.mWaiting = null;
    target.mScrollView = null;
    target.mPlayerMaskLayout = null;
    target.mPlayingContent = null;
    target.mVideoView = null;
    target.mLeftButton = null;
    target.mRightButton = null;
    target.mUpButton = null;
    target.mDownButton = null;
    target.mChangeButton = null;
    target.mPrice = null;
    target.mBalance = null;
    target.mToCharge = null;
    target.mLoading = null;
    target.mPlayingMemberIcon = null;
    target.mPlayingMemberNickName = null;
    target.mPlayingLayout = null;
    target.mPlayCounter = null;
    target.mQueueInfo = null;
    target.mMoneyInfoLayout = null;
    target.mMemberCount = null;
    target.mMember1 = null;
    target.mMember2 = null;
    target.mMember3 = null;
    // Fields are cleared in the same order they were bound, which makes it easy to check that a
    // field added to bind is also cleared here.
    target.mContent = null;
  }
}
