/*
 * Copies MainActivity's currentTabPosition into a Bundle on save and reads it back on restore,
 * using a helper built with this class's name.
 */
package com.talrevik.experttool.ui.activity;

import android.os.Bundle;

import icepick.Injector;

public class MainActivity$$Icepick<T extends com.talrevik.experttool.ui.activity.MainActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.talrevik.experttool.ui.activity.MainActivity$$Icepick.");
  public MainActivity$$Icepick() {
  }

  @Override
  public void restore(T target, Bundle state) {
    // With no saved Bundle the field keeps its default of 0 and the parent restore is skipped.
    if (state != null) {
      target.currentTabPosition = H.getInt(state, "mCurrentTabPosition");
      super.restore(target, state);
    }
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mCurrentTabPosition", target.currentTabPosition);
  }
}
