/*
 * Saves MessageActivity's currentTab into a Bundle under "mCurrentTab" and restores it when a
 * Bundle is present, after which the parent injector restores its own fields.
 */
package com.talrevik.experttool.ui.activity;

import android.os.Bundle;

import icepick.Injector;

public class MessageActivity$$Icepick<T extends com.talrevik.experttool.ui.activity.MessageActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.talrevik.experttool.ui.activity.MessageActivity$$Icepick.");
  public MessageActivity$$Icepick() {
  }

  @Override
  public void restore(T target, Bundle state) {
    // A null Bundle leaves currentTab at 0, the first tab.
    if (state != null) {
      target.currentTab = H.getInt(state, "mCurrentTab");
      super.restore(target, state);
    }
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mCurrentTab", target.currentTab);
  }
}
