/*
 * Connects the settings screen's layout to its activity. bind looks up each view by id, stores the
 * ones the activity keeps as fields, and attaches click listeners that call the activity's
 * handlers for members, exit or close, introduction and invite. unbind clears those fields again,
 * so it only makes sense after bind has run on the same target. The strings passed with each
 * lookup name the field or method involved, so a failed lookup says which binding it was for.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

/**
 * Generic over the activity type so subclasses of InvestmentSettingActivity can reuse the same
 * bindings.
 */
public class InvestmentSettingActivity$$ViewBinder<T extends InvestmentSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the inflated layout, so every id here must
    // exist in activity_investment_setting.
    view = finder.findRequiredView(source, R.id.leaguer_count, "field 'mLeaguerCount'");
    target.mLeaguerCount = finder.castView(view, R.id.leaguer_count, "field 'mLeaguerCount'");
    view = finder.findRequiredView(source, R.id.leaguer_ll, "field 'mLeaguerLl' and method 'toLeaguer'");
    target.mLeaguerLl = finder.castView(view, R.id.leaguer_ll, "field 'mLeaguerLl'");
    // The debouncing listener drops extra taps that arrive before the current click has been
    // dispatched, so a quick double tap opens the members screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toLeaguer();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.type, "field 'mType'");
    target.mType = finder.castView(view, R.id.type, "field 'mType'");
    view = finder.findRequiredView(source, R.id.visibility, "field 'mVisibility'");
    target.mVisibility = finder.castView(view, R.id.visibility, "field 'mVisibility'");
    view = finder.findRequiredView(source, R.id.button, "field 'mButton' and method 'toExit'");
    target.mButton = finder.castView(view, R.id.button, "field 'mButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toExit();
      }
    });
    view = finder.findRequiredView(source, R.id.introduce_hint, "field 'mIntroduceHint'");
    target.mIntroduceHint = finder.castView(view, R.id.introduce_hint, "field 'mIntroduceHint'");
    view = finder.findRequiredView(source, R.id.introduce_ll, "field 'mIntroduceLl' and method 'toAddCycleIntroduceActivity'");
    target.mIntroduceLl = finder.castView(view, R.id.introduce_ll, "field 'mIntroduceLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toAddCycleIntroduceActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.introduce_content, "field 'mIntroduceContent'");
    target.mIntroduceContent = finder.castView(view, R.id.introduce_content, "field 'mIntroduceContent'");
    view = finder.findRequiredView(source, R.id.avatar_container, "field 'mAvatarContainer'");
    target.mAvatarContainer = finder.castView(view, R.id.avatar_container, "field 'mAvatarContainer'");
    // invite_ll is bound for its click only and has no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.invite_ll, "method 'toInvite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toInvite();
      }
    });
  }

  /**
   * Only nulls the field references; the click listeners stay on the views, and invite_ll is left
   * untouched.
   */
  @Override public void unbind(T target) {
    target.mLeaguerCount = null;
    target.mLeaguerLl = null;
    target.mName = null;
    target.mType = null;
    target.mVisibility = null;
    target.mButton = null;
    target.mIntroduceHint = null;
    target.mIntroduceLl = null;
    target.mIntroduceContent = null;
    target.mAvatarContainer = null;
  }
}
