/*
 * Wires the three reminder switches of RemindSettingActivity to their layout views by id, and
 * clears them again on unbind.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class RemindSettingActivity$$ViewBinder<T extends RemindSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView names its field in the message, so a view missing from the layout
   * reports which field failed. castView then converts the view to the field's Switch type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_comment_remind, "field 'mSwitchCommentRemind'");
    target.mSwitchCommentRemind = finder.castView(view, R.id.switch_comment_remind, "field 'mSwitchCommentRemind'");
    view = finder.findRequiredView(source, R.id.switch_request_remind, "field 'mSwitchRequestRemind'");
    target.mSwitchRequestRemind = finder.castView(view, R.id.switch_request_remind, "field 'mSwitchRequestRemind'");
    view = finder.findRequiredView(source, R.id.switch_project_trend_remind, "field 'mSwitchProjectTrendRemind'");
    target.mSwitchProjectTrendRemind = finder.castView(view, R.id.switch_project_trend_remind, "field 'mSwitchProjectTrendRemind'");
  }

  /**
   * Nulling the fields drops the activity's references to its views, so they must not be used
   * after unbind.
   */
  @Override public void unbind(T target) {
    target.mSwitchCommentRemind = null;
    target.mSwitchRequestRemind = null;
    target.mSwitchProjectTrendRemind = null;
  }
}
