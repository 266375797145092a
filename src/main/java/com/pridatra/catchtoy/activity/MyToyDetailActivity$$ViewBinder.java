/*
 * Fills the view fields of a MyToyDetailActivity from its layout through ButterKnife, and clears
 * them again. bind looks up fourteen views by resource id in the given source, casts each one and
 * stores it on the target. unbind sets the same fourteen fields back to null, so it belongs after
 * bind, once the views are no longer used.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pridatra.llzwwj.R;

/**
 * The type parameter lets the same binder serve MyToyDetailActivity or any subclass, because only
 * fields declared on that activity are touched.
 */
public class MyToyDetailActivity$$ViewBinder<T extends com.pridatra.catchtoy.activity.MyToyDetailActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // A single local is reused for every lookup. Each view is found and then cast before the
        // next lookup starts.
        View view;
        // findRequiredView fails with an error quoting the description string if the id is absent.
        // A layout without a toolbar therefore stops binding at this first step.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        // castView converts the found view to the declared type of mToolbar. The id and
        // description are passed again so that a type mismatch reports which field failed.
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
        target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mToyIcon'");
        target.mToyIcon = finder.castView(view, R.id.icon, "field 'mToyIcon'");
        view = finder.findRequiredView(source, R.id.toy_name, "field 'mToyName'");
        target.mToyName = finder.castView(view, R.id.toy_name, "field 'mToyName'");
        view = finder.findRequiredView(source, R.id.time_stamp, "field 'mTimestamp'");
        target.mTimestamp = finder.castView(view, R.id.time_stamp, "field 'mTimestamp'");
        view = finder.findRequiredView(source, R.id.toy_id, "field 'mToyId'");
        target.mToyId = finder.castView(view, R.id.toy_id, "field 'mToyId'");
        view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
        target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
        view = finder.findRequiredView(source, R.id.post_layout, "field 'mPostLayout'");
        target.mPostLayout = finder.castView(view, R.id.post_layout, "field 'mPostLayout'");
        view = finder.findRequiredView(source, R.id.go_post, "field 'mGoPostButton'");
        target.mGoPostButton = finder.castView(view, R.id.go_post, "field 'mGoPostButton'");
        view = finder.findRequiredView(source, R.id.posted_layout, "field 'mPostedLayout'");
        target.mPostedLayout = finder.castView(view, R.id.posted_layout, "field 'mPostedLayout'");
        view = finder.findRequiredView(source, R.id.posted_source, "field 'mPostedSource'");
        target.mPostedSource = finder.castView(view, R.id.posted_source, "field 'mPostedSource'");
        view = finder.findRequiredView(source, R.id.posted_monitor_id, "field 'mPostedMonitorId'");
        target.mPostedMonitorId = finder.castView(view, R.id.posted_monitor_id, "field 'mPostedMonitorId'");
        // This is the last binding. Every field set above is also cleared in unbind, so a field
        // added here needs a matching null assignment there.
        view = finder.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout'");
        target.mInfoLayout = finder.castView(view, R.id.info_layout, "field 'mInfoLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the views. Any later access to
        // these fields reads null.
        target.mToolbar = null;
        target.mRefreshLayout = null;
        target.mNetworkException = null;
        target.mToyIcon = null;
        target.mToyName = null;
        target.mTimestamp = null;
        target.mToyId = null;
        target.mStatus = null;
        target.mPostLayout = null;
        target.mGoPostButton = null;
        target.mPostedLayout = null;
        target.mPostedSource = null;
        target.mPostedMonitorId = null;
        target.mInfoLayout = null;
    }
}
