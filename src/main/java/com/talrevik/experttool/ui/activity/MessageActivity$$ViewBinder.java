/*
 * Binds MessageActivity's tab strip and view pager to the layout_message_tabs and
 * layout_message_viewpager views, casting each to its field's type, and clears both references on
 * unbind.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so the activity's layout must contain both ids when bind runs.
    target.mLayoutMessageTabs = finder.castView((View) finder.findRequiredView(source, R.id.layout_message_tabs, "field 'mLayoutMessageTabs'"), R.id.layout_message_tabs, "field 'mLayoutMessageTabs'");
    target.mLayoutMessageViewpager = finder.castView((View) finder.findRequiredView(source, R.id.layout_message_viewpager, "field 'mLayoutMessageViewpager'"), R.id.layout_message_viewpager, "field 'mLayoutMessageViewpager'");
  }

  @Override public void unbind(T target) {
    target.mLayoutMessageTabs = null;
    target.mLayoutMessageViewpager = null;
  }
}
