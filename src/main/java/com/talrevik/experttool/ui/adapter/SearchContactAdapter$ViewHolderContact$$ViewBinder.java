/*
 * Connects a SearchContactAdapter.ViewHolderContact to the views of its row. bind looks up the
 * avatar, name, mobile and action views by id and assigns them to the holder's fields. unbind
 * clears those same four fields.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.talrevik.experttool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchContactAdapter$ViewHolderContact$$ViewBinder<T extends SearchContactAdapter.ViewHolderContact> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted field description in its message, when source has no
    // view with this id, so the row layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    // castView converts the found view to the field's declared type, such as SimpleDraweeView for
    // the avatar.
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.action, "field 'mAction'");
    target.mAction = finder.castView(view, R.id.action, "field 'mAction'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to its views, so they must not be used
    // again until bind runs.
    target.mAvatar = null;
    target.mName = null;
    target.mMobile = null;
    target.mAction = null;
  }
}
