/*
 * Wires the button_to_verify_user_info view to the target's onClick through a
 * DebouncingOnClickListener, so rapid repeated taps run the handler only once. findRequiredView
 * fails when the layout lacks that view, and the quoted description names the binding in its
 * error. unbind has nothing to release because no view fields are kept on the target.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class SuggestToVerifyUserInfoActivity$$ViewBinder<T extends SuggestToVerifyUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_to_verify_user_info, "method 'onClick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  /**
   * Left empty because bind stores no references on the target.
   */
  @Override
  public void unbind(T target) {
  }
}
