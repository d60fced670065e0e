package com.talrevik.experttool.ui.activity;

import android.os.Bundle;

import icepick.Injector;

public class CompleteInvestmentInfoActivity$$Icepick<T extends CompleteInvestmentInfoActivity>
    extends Injector.Object {

  private static final Injector.Helper H =
      new Injector.Helper("com.talrevik.experttool.ui.activity.CompleteInvestmentInfoActivity$$Icepick.");

  /**
   * a and b only forward to saveState and restoreState.
   */
  @Override public void a(java.lang.Object target, Bundle state) {
    saveState((T) target, state);
  }

  @Override public void b(java.lang.Object target, Bundle state) {
    restoreState((T) target, state);
  }

  /**
   * A null bundle returns early, keeping the field defaults such as -1 for the two indices.
   */
  public void restoreState(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // Each key here must match the key written in saveState, or the value comes back empty.
    target.avatarUrl = H.y(state, "mAvatar"
    );
    target.districtId = H.j(state, "mDistrictId");
    target.district = H.y(state, "mDistrict"
    );
    target.areaId = H.j(state, "mAreaId");
    target.area = H.y(state, "mArea"
    );
    super.b(target, state);
  }

  public void saveState(T target, Bundle state) {
    // The superclass state is written first here and restored last in restoreState.
    super.a(target, state);
    H.a(state, "mAvatar", target.avatarUrl
    );
    H.a(state, "mDistrictId", target.districtId);
    H.a(state, "mDistrict", target.district
    );
    H.a(state, "mAreaId", target.areaId);
    H.a(state, "mArea", target.area
    );
  }
}
