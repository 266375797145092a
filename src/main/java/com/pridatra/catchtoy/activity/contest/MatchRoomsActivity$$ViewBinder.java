/*
 * Binds `MatchRoomsActivity`'s layout views to its fields through ButterKnife, and clears them
 * again. `bind` looks up each view by id in `source` and casts it to the field's type. `unbind`
 * sets the same ten fields to null, so the activity must not touch them after unbinding.
 */
package com.pridatra.catchtoy.activity.contest;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

/**
 * The fields are assigned directly, so the matching fields in `MatchRoomsActivity` must not be
 * private. `T` lets the binder also serve subclasses of that activity.
 */
public class MatchRoomsActivity$$ViewBinder<T extends MatchRoomsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // `findRequiredView` fails with an exception when the id is missing from the layout, using
        // the "field '…'" text to name the field. `castView` then converts the view to the field's
        // declared type.
        target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");

        target.mCollapseToolbar = finder.castView(finder.findRequiredView(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'"), R.id.collapse_toolbar, "field 'mCollapseToolbar'");

        //toy icon
        target.mIcon = finder.castView(finder.findRequiredView(source, R.id.toy_icon, "field 'mIcon'"), R.id.toy_icon, "field 'mIcon'");

        //toys name
        target.mToyName = finder.castView(finder.findRequiredView(source, R.id.toy_name, "field 'mToyName'"), R.id.toy_name, "field 'mToyName'");

        // The `RecyclerView` bound here is the one that `setupViews` later gives a two-column grid
        // and the rooms adapter.
        target.mMachinesRecyclerView = finder.castView(finder.findRequiredView(source, R.id.machines_list, "field 'mMachinesRecyclerView'"), R.id.machines_list, "field 'mMachinesRecyclerView'");

        //swipe refresh layout
        target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"), R.id.swipe_refresh_layout, "field 'mRefreshLayout'");

        //data empty layout
        target.mDataEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.data_empty, "field 'mDataEmptyLayout'"), R.id.data_empty, "field 'mDataEmptyLayout'");

        //network exception
        target.mNetworkException = finder.castView(finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'"), R.id.network_exception_layout, "field 'mNetworkException'");

        //machines count
        target.mMachinesCount = finder.castView(finder.findRequiredView(source, R.id.machines_count, "field 'mMachinesCount'"), R.id.machines_count, "field 'mMachinesCount'");

        //price
        target.mPrice = finder.castView(finder.findRequiredView(source, R.id.price, "field 'mPrice'"), R.id.price, "field 'mPrice'");
    }

    /**
     * Clears every reference that `bind` set, one for one, so the views can be released with the
     * layout. A field added to `bind` needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        //toolbar
        target.mToolbar = null;

        //collapsing
        target.mCollapseToolbar = null;

        //icon
        target.mIcon = null;

        //toy name
        target.mToyName = null;

        //machines
        target.mMachinesRecyclerView = null;

        //refresh layout
        target.mRefreshLayout = null;

        //data empty layout
        target.mDataEmptyLayout = null;

        //network exception layout
        target.mNetworkException = null;

        //machines count
        target.mMachinesCount = null;

        //price
        target.mPrice = null;
    }
}
