/*
 * Butter Knife binder for the machines screen: bind resolves each required view by ID and casts it
 * onto the matching field of the activity, and unbind nulls all eleven fields. The fields cover
 * the collapsing toolbar header with the toy icon, name, machine count and price. They also cover
 * the machine list with its swipe-refresh layout, the empty-data and network-error layouts, and
 * the content root.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

public class MachinesActivity$$ViewBinder<T extends MachinesActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field in its message, when the ID is absent, so bind
        // either sets every field or fails.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
        target.mCollapseToolbar = finder.castView(view, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
        view = finder.findRequiredView(source, R.id.toy_icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.toy_icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.toy_name, "field 'mToyName'");
        target.mToyName = finder.castView(view, R.id.toy_name, "field 'mToyName'");
        view = finder.findRequiredView(source, R.id.machines_list, "field 'mMachinesRecyclerView'");
        target.mMachinesRecyclerView = finder.castView(view, R.id.machines_list, "field 'mMachinesRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.data_empty, "field 'mDataEmptyLayout'");
        target.mDataEmptyLayout = finder.castView(view, R.id.data_empty, "field 'mDataEmptyLayout'");
        view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
        target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
        view = finder.findRequiredView(source, R.id.machines_count, "field 'mMachinesCount'");
        target.mMachinesCount = finder.castView(view, R.id.machines_count, "field 'mMachinesCount'");
        view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
        target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
        // android.R.id.content is the framework's window content container, the parent the
        // activity's layout is placed in, not a view declared by that layout.
        view = finder.findRequiredView(source, android.R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, android.R.id.content, "field 'mContent'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field lets the destroyed views be collected and keeps the activity from
        // touching stale ones.
        target.mToolbar = null;
        target.mCollapseToolbar = null;
        target.mIcon = null;
        target.mToyName = null;
        target.mMachinesRecyclerView = null;
        target.mRefreshLayout = null;
        target.mDataEmptyLayout = null;
        target.mNetworkException = null;
        target.mMachinesCount = null;
        target.mPrice = null;
        target.mContent = null;
    }

}
