/*
 * Fills a MessageActivity tab holder's title text and badge frame from the text1 and badge ids
 * inside one inflated tab view; unbind drops both references.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class MessageActivity$TabViewHolder$$ViewBinder<T extends com.talrevik.experttool.ui.activity.MessageActivity.TabViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mTextTitle = finder.castView((View) finder.findRequiredView(source, android.R.id.text1, "field 'mTextTitle'"), android.R.id.text1, "field 'mTextTitle'");
    // This badge view is the one the activity shows or hides to mark unread notifications.
    target.mBadge = finder.castView((View) finder.findRequiredView(source, R.id.badge, "field 'mBadge'"), R.id.badge, "field 'mBadge'");
  }

  @Override
  public void unbind(T target) {
    target.mTextTitle = null;
    target.mBadge = null;
  }
}
