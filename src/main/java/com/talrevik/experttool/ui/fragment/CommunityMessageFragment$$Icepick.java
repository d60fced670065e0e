/*
 * Saves mLastUserId into a Bundle under a prefixed key and reads it back, passing control to the
 * superclass injector so any inherited state is handled too.
 */
package com.talrevik.experttool.ui.fragment;

import android.os.Bundle;

import icepick.Injector;

public class CommunityMessageFragment$$Icepick<T extends CommunityMessageFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.talrevik.experttool.ui.fragment.CommunityMessageFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so the field keeps its current value.
    if (state == null) return;
    target.mLastUserId = H.getLong(state, "mLastUserId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "mLastUserId", target.mLastUserId);
  }
}
