/*
 * Copies the three mOrigin flags of a RemindSettingActivity into a Bundle on save and back out on
 * restore, so they survive the activity being recreated, with each field's name as its key.
 */
package com.talrevik.experttool.ui.activity;

import android.os.Bundle;

import icepick.Injector;

public class RemindSettingActivity$$Icepick<T extends RemindSettingActivity> extends Injector.Object<T> {
  /**
   * Key prefix the helper uses for every put and get below.
   */
  private static final Injector.Helper helper = new Injector.Helper(
      "com.talrevik.experttool.ui.activity.RemindSettingActivity$$Icepick.");

  /**
   * A null state, as on a first creation, leaves the fields and the parent injector untouched.
   */
  @Override public void restore(T target, Bundle state) {
    if (state != null) {
      target.mOriginCommentRemind = helper.getBoolean(state, "mOriginCommentRemind");
      target.mOriginRequestRemind = helper.getBoolean(state, "mOriginRequestRemind");
      target.mOriginProjectTrendRemind = helper.getBoolean(state, "mOriginProjectTrendRemind");
      super.restore(target, state);
    }
  }

  /**
   * Parent state is written first, then the three flags under the same names that restore reads
   * back.
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putBoolean(state, "mOriginCommentRemind", target.mOriginCommentRemind);
    helper.putBoolean(state, "mOriginRequestRemind", target.mOriginRequestRemind);
    helper.putBoolean(state, "mOriginProjectTrendRemind", target.mOriginProjectTrendRemind);
  }
}
