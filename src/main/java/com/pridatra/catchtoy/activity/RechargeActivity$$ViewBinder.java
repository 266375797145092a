/*
 * Copies twelve views of a RechargeActivity layout into the activity's fields, and clears them
 * again. bind looks up each id in source through the Finder, requires it to be present, and casts
 * it to the field's type. unbind sets the same fields back to null, so the activity stops holding
 * those views. bind must run before the activity reads these fields; after unbind they are null
 * again.
 */
package com.pridatra.catchtoy.activity;

import butterknife.ButterKnife;

import com.pridatra.llzwwj.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails when the id is not in the layout, and the quoted text names the field
    // in that failure; castView uses the same text if the view's type does not match the field.
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    // The ids capital_10 through capital_1998 and capital_other_value map one-to-one onto the
    // amount fields; the field name repeats the id's suffix.
    target.mCapital10 = finder.castView(finder.findRequiredView(source, R.id.capital_10, "field 'mCapital10'"), R.id.capital_10, "field 'mCapital10'");
    target.mCapital30 = finder.castView(finder.findRequiredView(source, R.id.capital_30, "field 'mCapital30'"), R.id.capital_30, "field 'mCapital30'");
    target.mCapital98 = finder.castView(finder.findRequiredView(source, R.id.capital_98, "field 'mCapital98'"), R.id.capital_98, "field 'mCapital98'");
    target.mCapital298 = finder.castView(finder.findRequiredView(source, R.id.capital_298, "field 'mCapital298'"), R.id.capital_298, "field 'mCapital298'");
    target.mCapital698 = finder.castView(finder.findRequiredView(source, R.id.capital_698, "field 'mCapital698'"), R.id.capital_698, "field 'mCapital698'");
    target.mCapital1998 = finder.castView(finder.findRequiredView(source, R.id.capital_1998, "field 'mCapital1998'"), R.id.capital_1998, "field 'mCapital1998'");
    target.mCapitalOtherValue = finder.castView(finder.findRequiredView(source, R.id.capital_other_value, "field 'mCapitalOtherValue'"), R.id.capital_other_value, "field 'mCapitalOtherValue'");
    target.mAliPay = finder.castView(finder.findRequiredView(source, R.id.ali_pay, "field 'mAliPay'"), R.id.ali_pay, "field 'mAliPay'");
    target.mWeChatPay = finder.castView(finder.findRequiredView(source, R.id.wechat_pay, "field 'mWeChatPay'"), R.id.wechat_pay, "field 'mWeChatPay'");
    target.mCount = finder.castView(finder.findRequiredView(source, R.id.count, "field 'mCount'"), R.id.count, "field 'mCount'");
    target.mBalance = finder.castView(finder.findRequiredView(source, R.id.balance, "field 'mBalance'"), R.id.balance, "field 'mBalance'");
  }

  /**
   * Clears exactly the fields bind set. Any field added to bind must also be nulled here, or the
   * activity keeps a reference to a view after unbinding.
   */
  @Override
  public void unbind(T target)
  {
    target.mToolbar = null;
    target.mCapital10 = null;
    target.mCapital30 = null;
    target.mCapital98 = null;
    target.mCapital298 = null;
    target.mCapital698 = null;
    target.mCapital1998 = null;
    target.mCapitalOtherValue = null;
    target.mAliPay = null;
    target.mWeChatPay = null;
    target.mCount = null;
    target.mBalance = null;
  }
}
