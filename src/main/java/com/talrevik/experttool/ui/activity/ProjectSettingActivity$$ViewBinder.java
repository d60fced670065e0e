/*
 * Binds the project settings screen's views to its fields and wires its two click handlers. bind
 * looks up each view by id in source, casts it, and stores it on the target activity. One lookup
 * (R.id.button) both fills mButton and receives the toExit listener; the other (R.id.introduce_ll)
 * only receives the toAddCycleIntroduceActivity listener. unbind nulls the five stored fields so
 * the activity drops its view references.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class ProjectSettingActivity$$ViewBinder<T extends com.talrevik.experttool.ui.activity.ProjectSettingActivity>
implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.switch_show, "field 'mSwitchShow'");
    target.mSwitchShow = finder.castView(view, R.id.switch_show, "field 'mSwitchShow'");
    view = finder.findRequiredView(source, R.id.introduce_hint, "field 'mIntroduceHint'");
    target.mIntroduceHint = finder.castView(view, R.id.introduce_hint, "field 'mIntroduceHint'");
    view = finder.findRequiredView(source, R.id.introduce_content, "field 'mIntroduceContent'");
    target.mIntroduceContent = finder.castView(view, R.id.introduce_content, "field 'mIntroduceContent'");
    // The same view lookup serves both the mButton field and the toExit click listener, which is
    // why the description names both.
    view = finder.findRequiredView(source, R.id.button, "field 'mButton' and method 'toExit'");
    target.mButton = finder.castView(view, R.id.button, "field 'mButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toExit();
      }
    });
    // R.id.introduce_ll is not kept in any field; it is looked up only to attach the click
    // handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.introduce_ll, "method 'toAddCycleIntroduceActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toAddCycleIntroduceActivity();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mSwitchShow = null;
    target.mIntroduceHint = null;
    target.mIntroduceContent = null;
    target.mButton = null;
  }
}
