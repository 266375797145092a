/*
 * Connects the views of a match-play screen to fields of a MatchPlayActivity instance and later
 * clears those fields. bind looks up each view by resource id in the given source, casts it to the
 * field's declared type and stores it on the target. unbind sets the same 32 fields back to null.
 * The two methods must stay in step, so adding or removing a view means editing both. bind can
 * only succeed once the layout holding all of these ids is present in source.
 */
package com.pridatra.catchtoy.activity.contest;

import android.view.View;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

/**
 * The generic bound lets one binder serve MatchPlayActivity and its subclasses; because the fields
 * are assigned directly, each must be non-private and visible from this package.
 */
public class MatchPlayActivity$$ViewBinder<T extends MatchPlayActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object searched for views, and finder supplies the lookup and cast strategy
     * for that kind of source.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View local is reused for every lookup; it only carries the found view into the cast
        // on the following line.
        View view;
        // findRequiredView throws if no view with this id exists in source, and the quoted text
        // goes into that error, so a missing id fails here at bind time rather than as a later
        // null dereference.
        view = finder.findRequiredView(source, R.id.back_button, "field 'mBackButton'");
        // castView converts to the field's declared type, inferred from the assignment; a view of
        // an incompatible class raises an error naming the same field instead of a bare cast
        // failure.
        target.mBackButton = finder.castView(view, R.id.back_button, "field 'mBackButton'");
        // Lookups run strictly in the order listed, so the first missing id stops bind and leaves
        // every later field unassigned while earlier ones are already set.
        view = finder.findRequiredView(source, R.id.player, "field 'mPlayerViewContainer'");
        target.mPlayerViewContainer = finder.castView(view, R.id.player, "field 'mPlayerViewContainer'");
        view = finder.findRequiredView(source, R.id.playing, "field 'mPlaying'");
        target.mPlaying = finder.castView(view, R.id.playing, "field 'mPlaying'");
        view = finder.findRequiredView(source, R.id.additional_info, "field 'mAdditionalInfo'");
        target.mAdditionalInfo = finder.castView(view, R.id.additional_info, "field 'mAdditionalInfo'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
        target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mAdditionalViewPager'");
        target.mAdditionalViewPager = finder.castView(view, R.id.view_pager, "field 'mAdditionalViewPager'");
        view = finder.findRequiredView(source, R.id.to_play, "field 'mPlayButton'");
        target.mPlayButton = finder.castView(view, R.id.to_play, "field 'mPlayButton'");
        view = finder.findRequiredView(source, R.id.go, "field 'mGoButton'");
        target.mGoButton = finder.castView(view, R.id.go, "field 'mGoButton'");
        view = finder.findRequiredView(source, R.id.waiting, "field 'mWaiting'");
        target.mWaiting = finder.castView(view, R.id.waiting, "field 'mWaiting'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.player_mask_layout, "field 'mPlayerMaskLayout'");
        target.mPlayerMaskLayout = finder.castView(view, R.id.player_mask_layout, "field 'mPlayerMaskLayout'");
        view = finder.findRequiredView(source, R.id.playing_content, "field 'mPlayingContent'");
        target.mPlayingContent = finder.castView(view, R.id.playing_content, "field 'mPlayingContent'");
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
        // The four direction controls and the camera switch are bound the same way; their field
        // names do not follow the ids (control_left becomes mLeftButton), so only the quoted text
        // names the field in an error.
        view = finder.findRequiredView(source, R.id.control_left, "field 'mLeftButton'");
        target.mLeftButton = finder.castView(view, R.id.control_left, "field 'mLeftButton'");
        view = finder.findRequiredView(source, R.id.control_right, "field 'mRightButton'");
        target.mRightButton = finder.castView(view, R.id.control_right, "field 'mRightButton'");
        view = finder.findRequiredView(source, R.id.control_up, "field 'mUpButton'");
        target.mUpButton = finder.castView(view, R.id.control_up, "field 'mUpButton'");
        view = finder.findRequiredView(source, R.id.control_down, "field 'mDownButton'");
        target.mDownButton = finder.castView(view, R.id.control_down, "field 'mDownButton'");
        view = finder.findRequiredView(source, R.id.change_cam, "field 'mChangeButton'");
        target.mChangeButton = finder.castView(view, R.id.change_cam, "field 'mChangeButton'");
        view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
        view = finder.findRequiredView(source, R.id.playing_member, "field 'mPlayingMemberIcon'");
        target.mPlayingMemberIcon = finder.castView(view, R.id.playing_member, "field 'mPlayingMemberIcon'");
        view = finder.findRequiredView(source, R.id.playing_member_nick_name, "field 'mPlayingMemberNickName'");
        target.mPlayingMemberNickName = finder.castView(view, R.id.playing_member_nick_name, "field 'mPlayingMemberNickName'");
        view = finder.findRequiredView(source, R.id.playing_member_layout, "field 'mPlayingLayout'");
        target.mPlayingLayout = finder.castView(view, R.id.playing_member_layout, "field 'mPlayingLayout'");
        // The id counter feeds mPlayCounter; the layout id and field name differ, which matters
        // when searching the layout for this view.
        view = finder.findRequiredView(source, R.id.counter, "field 'mPlayCounter'");
        target.mPlayCounter = finder.castView(view, R.id.counter, "field 'mPlayCounter'");
        view = finder.findRequiredView(source, R.id.queue_info, "field 'mQueueInfo'");
        target.mQueueInfo = finder.castView(view, R.id.queue_info, "field 'mQueueInfo'");
        view = finder.findRequiredView(source, R.id.money_info, "field 'mMoneyInfoLayout'");
        target.mMoneyInfoLayout = finder.castView(view, R.id.money_info, "field 'mMoneyInfoLayout'");
        view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
        target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
        view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
        target.mBalance = finder.castView(view, R.id.balance, "field 'mBalance'");
        view = finder.findRequiredView(source, R.id.to_charge, "field 'mToCharge'");
        target.mToCharge = finder.castView(view, R.id.to_charge, "field 'mToCharge'");
        view = finder.findRequiredView(source, R.id.member_count, "field 'mMemberCount'");
        target.mMemberCount = finder.castView(view, R.id.member_count, "field 'mMemberCount'");
        // The three room member slots are bound one by one by fixed ids, so a layout with fewer
        // slots fails at the first missing one.
        view = finder.findRequiredView(source, R.id.room_member_1, "field 'mMember1'");
        target.mMember1 = finder.castView(view, R.id.room_member_1, "field 'mMember1'");
        view = finder.findRequiredView(source, R.id.room_member_2, "field 'mMember2'");
        target.mMember2 = finder.castView(view, R.id.room_member_2, "field 'mMember2'");
        view = finder.findRequiredView(source, R.id.room_member_3, "field 'mMember3'");
        // This is the last assignment; any field added to bind needs a matching null in unbind
        // below.
        target.mMember3 = finder.castView(view, R.id.room_member_3, "field 'mMember3'");
    }

    /**
     * unbind drops the references so the target no longer holds the view hierarchy; it does not
     * touch the views themselves, and any later read of these fields sees null.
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
        target.mLoading = null;
        target.mPlayingMemberIcon = null;
        target.mPlayingMemberNickName = null;
        target.mPlayingLayout = null;
        target.mPlayCounter = null;
        target.mQueueInfo = null;
        target.mMoneyInfoLayout = null;
        target.mPrice = null;
        target.mBalance = null;
        target.mToCharge = null;
        target.mMemberCount = null;
        target.mMember1 = null;
        target.mMember2 = null;
        // The cleared fields mirror bind's assignments one for one, 32 in each method.
        target.mMember3 = null;
    }
}
