/*
 * Wires a match-detail header holder to its layout. bind looks up twenty required views by
 * resource id in the source, casts each to its field's type and stores it in the matching holder
 * field. unbind sets those same twenty fields back to null. The fields are usable only between a
 * bind call and the next unbind. A field added to the holder needs a line in both methods, or it
 * stays null or keeps its view after unbinding.
 */
package com.pridatra.catchtoy.widget.contest;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pridatra.llzwwj.R;

// ButterKnife finds this binder by the holder's class name plus "$$ViewBinder".
public class MatchDetailAdapter$HeaderViewHolder$$ViewBinder<T extends MatchDetailAdapter.HeaderViewHolder> implements ViewBinder<T> {
  /**
   * Each lookup is required, so if an id is absent from the source, the Finder throws and binding
   * stops partway, leaving the later fields unset. The one local view is reused for every step and
   * holds a lookup result only until its cast.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the holder field, not the id, and serves only the Finder's error and
    // cast messages. It should follow the field when that field is renamed.
    view = finder.findRequiredView(source, R.id.match_name, "field 'name'");
    target.name = finder.castView(view, R.id.match_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.base_info, "field 'baseInfo'");
    target.baseInfo = finder.castView(view, R.id.base_info, "field 'baseInfo'");
    view = finder.findRequiredView(source, R.id.prize_info, "field 'prizeInfo'");
    target.prizeInfo = finder.castView(view, R.id.prize_info, "field 'prizeInfo'");
    view = finder.findRequiredView(source, R.id.rules, "field 'rules'");
    target.rules = finder.castView(view, R.id.rules, "field 'rules'");
    view = finder.findRequiredView(source, R.id.check_in_layout, "field 'checkInLayout'");
    target.checkInLayout = finder.castView(view, R.id.check_in_layout, "field 'checkInLayout'");
    // The two payment views are bound independently, so both ids must exist in the header layout
    // for binding to finish.
    view = finder.findRequiredView(source, R.id.ali_pay, "field 'alipay'");
    target.alipay = finder.castView(view, R.id.ali_pay, "field 'alipay'");
    view = finder.findRequiredView(source, R.id.wechat_pay, "field 'wechatPay'");
    target.wechatPay = finder.castView(view, R.id.wechat_pay, "field 'wechatPay'");
    view = finder.findRequiredView(source, R.id.checked_in_layout, "field 'checkedLayout'");
    target.checkedLayout = finder.castView(view, R.id.checked_in_layout, "field 'checkedLayout'");
    view = finder.findRequiredView(source, R.id.checked_content, "field 'checkedContent'");
    target.checkedContent = finder.castView(view, R.id.checked_content, "field 'checkedContent'");
    view = finder.findRequiredView(source, R.id.prepare_layout, "field 'prepareLayout'");
    target.prepareLayout = finder.castView(view, R.id.prepare_layout, "field 'prepareLayout'");
    view = finder.findRequiredView(source, R.id.prepare_image, "field 'prepareImage'");
    target.prepareImage = finder.castView(view, R.id.prepare_image, "field 'prepareImage'");
    view = finder.findRequiredView(source, R.id.time_count_down, "field 'timeCountDownTv'");
    target.timeCountDownTv = finder.castView(view, R.id.time_count_down, "field 'timeCountDownTv'");
    view = finder.findRequiredView(source, R.id.playing_layout, "field 'playingLayout'");
    target.playingLayout = finder.castView(view, R.id.playing_layout, "field 'playingLayout'");
    view = finder.findRequiredView(source, R.id.playing_content, "field 'playingContent'");
    target.playingContent = finder.castView(view, R.id.playing_content, "field 'playingContent'");
    // The id playing_image is stored in actionButton, so a search by id and a search by field name
    // reach the same view under different names.
    view = finder.findRequiredView(source, R.id.playing_image, "field 'actionButton'");
    target.actionButton = finder.castView(view, R.id.playing_image, "field 'actionButton'");
    view = finder.findRequiredView(source, R.id.end_image, "field 'endImage'");
    target.endImage = finder.castView(view, R.id.end_image, "field 'endImage'");
    view = finder.findRequiredView(source, R.id.end_content, "field 'endContent'");
    target.endContent = finder.castView(view, R.id.end_content, "field 'endContent'");
    view = finder.findRequiredView(source, R.id.end_and_cancel_layout, "field 'endAndCancelLayout'");
    target.endAndCancelLayout = finder.castView(view, R.id.end_and_cancel_layout, "field 'endAndCancelLayout'");
    view = finder.findRequiredView(source, R.id.check_in_user_list_header, "field 'checkInListHeader'");
    target.checkInListHeader = finder.castView(view, R.id.check_in_user_list_header, "field 'checkInListHeader'");
    view = finder.findRequiredView(source, R.id.prize_user_list_header, "field 'prizeUserListHeader'");
    target.prizeUserListHeader = finder.castView(view, R.id.prize_user_list_header, "field 'prizeUserListHeader'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so the holder drops its view
   * references. Reading any of them afterwards yields null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.baseInfo = null;
    target.prizeInfo = null;
    target.rules = null;
    target.checkInLayout = null;
    target.alipay = null;
    target.wechatPay = null;
    target.checkedLayout = null;
    target.checkedContent = null;
    target.prepareLayout = null;
    target.prepareImage = null;
    target.timeCountDownTv = null;
    target.playingLayout = null;
    target.playingContent = null;
    target.actionButton = null;
    target.endImage = null;
    target.endContent = null;
    target.endAndCancelLayout = null;
    target.checkInListHeader = null;
    target.prizeUserListHeader = null;
  }
}
