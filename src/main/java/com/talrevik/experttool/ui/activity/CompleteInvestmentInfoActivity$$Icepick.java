/*
 * Saves and restores the avatar and region choice of CompleteInvestmentInfoActivity in a Bundle,
 * so a recreated page gets back its picked district, area and avatar URL. save and restore only
 * cast the target and delegate. Every field is written and read under the same fixed key, with the
 * helper supplying a common prefix. A key changed on one side alone would restore null or 0.
 */
package com.talrevik.experttool.ui.activity;

import android.os.Bundle;

import icepick.Injector;

public class CompleteInvestmentInfoActivity$$Icepick<T extends CompleteInvestmentInfoActivity>
    extends Injector.Object {

  /**
   * The class-name string is the prefix the helper adds to every key, keeping these entries apart
   * from others in the same Bundle.
   */
  private static final Injector.Helper H =
      new Injector.Helper("com.talrevik.experttool.ui.activity.CompleteInvestmentInfoActivity$$Icepick.");

  /**
   * save and restore only forward to saveState and restoreState.
   */
  @Override public void save(java.lang.Object target, Bundle state) {
    saveState((T) target, state);
  }

  @Override public void restore(java.lang.Object target, Bundle state) {
    restoreState((T) target, state);
  }

  /**
   * A null bundle returns before touching any field, so districtId and areaId keep their initial
   * -1, meaning nothing was picked.
   */
  public void restoreState(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.avatarUrl = H.getString(state, "mAvatar"
    );
    target.districtId = H.getInt(state, "mDistrictId");
    target.district = H.getString(state, "mDistrict"
    );
    target.areaId = H.getInt(state, "mAreaId");
    target.area = H.getString(state, "mArea"
    );
    super.restore(target, state);
  }

  public void saveState(T target, Bundle state) {
    // The superclass state is written first here and restored last in restoreState.
    super.save(target, state);
    H.putString(state, "mAvatar", target.avatarUrl
    );
    H.putInt(state, "mDistrictId", target.districtId);
    H.putString(state, "mDistrict", target.district
    );
    H.putInt(state, "mAreaId", target.areaId);
    H.putString(state, "mArea", target.area
    );
  }
}
