/*
 * Keeps the activity's userId, avatarUrl, district and area across recreation by writing them into
 * a Bundle and reading them back under fixed keys joined to the helper's prefix. Saving runs the
 * superclass step first and then writes the four values. Restoring reads the four values first and
 * then runs the superclass step. The untyped save and restore overrides only cast the target and
 * forward to the typed methods.
 */
package com.talrevik.experttool.ui.activity;

import android.os.Bundle;

import icepick.Injector;

public class EditMyProfileActivity$$Icepick<T extends EditMyProfileActivity> extends Injector.Object {
	private static final Injector.Helper helper = new Injector.Helper("com.talrevik.experttool.ui.activity.EditMyProfileActivity$$Icepick.");

	public void restoreState(T target, Bundle state) {
		// A null bundle returns at once, so the fields keep their defaults and the superclass
		// restore is skipped too.
		if (state == null) return;
		target.userId = helper.getLong(state, "mUserId");
		target.avatarUrl = helper.getString(state, "mAvatar");
		target.district = helper.getString(state, "mDistrict");
		target.area = helper.getString(state, "mArea");
		super.restore((T) target, state);
	}

	public void saveState(T target, Bundle state) {
		super.save((T) target, state);
		helper.putLong(state, "mUserId", target.userId);
		helper.putString(state, "mAvatar", target.avatarUrl);
		helper.putString(state, "mDistrict", target.district);
		helper.putString(state, "mArea", target.area);
	}

	@Override public void save(java.lang.Object target, Bundle state) {
		saveState((T) target, state);
	}

	@Override public void restore(java.lang.Object target, Bundle state) {
		restoreState((T) target, state);
	}
}
