/*
 * Butter Knife binder for the login screen: bind finds the rules and login views by ID and casts
 * each one onto its field on the activity, and unbind clears both fields.
 */
package com.pridatra.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rules, "field 'mRules'");
        target.mRules = finder.castView(view, R.id.rules, "field 'mRules'");
        view = finder.findRequiredView(source, R.id.login, "field 'mLogin'");
        target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's hold on the views of a torn-down layout.
        target.mRules = null;
        target.mLogin = null;
    }

}
