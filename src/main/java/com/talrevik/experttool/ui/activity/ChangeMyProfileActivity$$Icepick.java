package com.talrevik.experttool.ui.activity;

import android.os.Bundle;

import icepick.Injector;

// Generated code from Icepick. Do not modify!
public class ChangeMyProfileActivity$$Icepick<T extends ChangeMyProfileActivity> extends Injector.Object<T> {
  private static final icepick.Injector.Helper H = new icepick.Injector.Helper("com.talrevik.experttool.ui.activity.ChangeMyProfileActivity$$Icepick.");

  // Saves the @State fields into the bundle
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    // Keys must match those read in restore.
    H.putLong(state, "mUserId", target.userId);
    H.putString(state, "mAvatar", target.avatar);
    H.putString(state, "mDistrict", target.district);
    H.putString(state, "mArea", target.area);
  }

  // Restores the @State fields from the bundle
  @Override public void restore(T target, Bundle state) {
    // On a first launch there is no bundle, so fields keep their defaults.
    if (state != null) {
      target.userId = H.getLong(state, "mUserId");
      target.avatar = H.getString(state, "mAvatar");
      target.district = H.getString(state, "mDistrict");
      target.area = H.getString(state, "mArea");
      super.restore(target, state);
    }
  }
}
