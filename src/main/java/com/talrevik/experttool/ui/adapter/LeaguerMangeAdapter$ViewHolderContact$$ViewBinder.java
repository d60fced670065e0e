/*
 * Binds a LeaguerMangeAdapter.ViewHolderContact to its row views. bind looks up five required
 * views by id in the source and casts each one into the matching holder field. unbind sets those
 * same fields back to null.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LeaguerMangeAdapter$ViewHolderContact$$ViewBinder<T extends LeaguerMangeAdapter.ViewHolderContact> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView reports the quoted field description when an id is absent from the inflated
   * row, so the row layout must contain all five ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mAvatar = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'"), R.id.avatar, "field 'mAvatar'");
    target.mName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
    target.mAction = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.action, "field 'mAction'"), R.id.action, "field 'mAction'");
    target.mSpinner = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'"), R.id.spinner, "field 'mSpinner'");
    target.mNameLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.name_ll, "field 'mNameLl'"), R.id.name_ll, "field 'mNameLl'");
  }

  /**
   * After this runs, reading any of the five holder fields gives null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mAction = null;
    target.mSpinner = null;
    target.mNameLl = null;
  }
}
