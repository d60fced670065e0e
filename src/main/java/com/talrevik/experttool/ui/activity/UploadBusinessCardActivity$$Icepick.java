/*
 * Copies the activity's uploaded business card address to and from a Bundle under the key
 * "mAvatar", so it survives the activity being recreated; restore returns early on a null Bundle
 * and leaves the field untouched.
 */
package com.talrevik.experttool.ui.activity;

import android.os.Bundle;

import icepick.Injector;

public class UploadBusinessCardActivity$$Icepick<T extends UploadBusinessCardActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.talrevik.experttool.ui.activity.UploadBusinessCardActivity$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    T view = target;
    view.avatarUrl = H.getString(state, "mAvatar");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    T view = target;
    H.putString(state, "mAvatar", view.avatarUrl);
  }
}
