/*
 * Connects a prize-winner row holder to its layout. bind fills seven holder fields from required
 * views found by id in the source, and unbind nulls the same seven, so the fields are valid only
 * between those calls.
 */
package com.pridatra.catchtoy.widget.contest;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pridatra.llzwwj.R;

// ButterKnife finds this binder by the holder's class name plus "$$ViewBinder".
public class MatchDetailAdapter$PrizeUserItemViewHolder$$ViewBinder<T extends MatchDetailAdapter.PrizeUserItemViewHolder> implements ViewBinder<T> {
  /**
   * A missing id makes the Finder throw before any later field is assigned. The cast takes each
   * view to its field's declared type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank_img, "field 'rankImage'");
    target.rankImage = finder.castView(view, R.id.rank_img, "field 'rankImage'");
    view = finder.findRequiredView(source, R.id.rank_text, "field 'rankText'");
    target.rankText = finder.castView(view, R.id.rank_text, "field 'rankText'");
    // The id head_img is stored in userIcon, and the quoted text names the field for the Finder's
    // messages.
    view = finder.findRequiredView(source, R.id.head_img, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.head_img, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.nick_name, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nick_name, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.catch_count, "field 'catchCount'");
    target.catchCount = finder.castView(view, R.id.catch_count, "field 'catchCount'");
    view = finder.findRequiredView(source, R.id.used_time, "field 'usedTime'");
    target.usedTime = finder.castView(view, R.id.used_time, "field 'usedTime'");
    view = finder.findRequiredView(source, R.id.prize, "field 'prize'");
    target.prize = finder.castView(view, R.id.prize, "field 'prize'");
  }

  /**
   * Mirrors the field list in bind, so a field added there also needs nulling here.
   */
  @Override public void unbind(T target) {
    target.rankImage = null;
    target.rankText = null;
    target.userIcon = null;
    target.nickName = null;
    target.catchCount = null;
    target.usedTime = null;
    target.prize = null;
  }
}
