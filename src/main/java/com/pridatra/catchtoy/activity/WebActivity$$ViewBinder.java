/*
 * Looks up four views by resource id in the given source and stores them in a WebActivity's
 * fields, then clears those fields on unbind. Call bind before the activity touches these fields.
 */
package com.pridatra.catchtoy.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pridatra.catchtoy.widget.WebContainer;
import com.pridatra.llzwwj.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted field description is used in the error ButterKnife raises when the id is not
		// found.
		view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
		target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
		view = finder.findRequiredView(source, R.id.detail_refresh_layout, "field 'mSwipeRefreshLayout'");
		target.mSwipeRefreshLayout = finder.castView(view, R.id.detail_refresh_layout, "field 'mSwipeRefreshLayout'");
		view = finder.findRequiredView(source, R.id.container, "field 'mWebView'");
		// castView converts the view to the field's declared type; a type mismatch fails here
		// instead of at use.
		target.mWebView = finder.castView(view, R.id.container, "field 'mWebView'");
		view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkExceptionLayout'");
		target.mNetworkExceptionLayout = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkExceptionLayout'");
	}

	/**
	 * Nulling each field releases the activity's references to the views.
	 */
	@Override public void unbind(T target) {
		target.mToolbar = null;
		target.mSwipeRefreshLayout = null;
		target.mWebView = null;
		target.mNetworkExceptionLayout = null;
	}
}
