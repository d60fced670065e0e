package com.talrevik.experttool.ui.activity;

import android.os.Bundle;

import icepick.Injector;

// Generated code from Icepick. Do not modify!
public class ChangeMyProfileActivity$$Icepick<T extends ChangeMyProfileActivity> extends Injector.Object<T> {
  private static final icepick.Injector.Helper H = new icepick.Injector.Helper("com.talrevik.experttool.ui.activity.ChangeMyProfileActivity$$Icepick.");

  // Saves the @State fields into the bundle
  @Override public void a(T target, Bundle state) {
    super.a(target, state);
    // Keys must match those read in b.
    H.a(state, "mUserId", target.userId);
    H.a(state, "mAvatar", target.avatar);
    H.a(state, "mDistrict", target.district);
    H.a(state, "mArea", target.area);
  }

  // Restores the @State fields from the bundle
  @Override public void b(T target, Bundle state) {
    // On a first launch there is no bundle, so fields keep their defaults.
    if (state != null) {
      target.userId = H.m(state, "mUserId");
      target.avatar = H.y(state, "mAvatar");
      target.district = H.y(state, "mDistrict");
      target.area = H.y(state, "mArea");
      super.b(target, state);
    }
  }
}
