package com.talrevik.common.component;

import android.support.annotation.CallSuper;
import android.support.v4.app.DialogFragment;

import com.talrevik.common.component.rx.RxViewHelper;

/**
 * Dialog counterpart of BaseFragment: lifecycle changes go through FragmentBaseHelper.
 */
public class BaseDialogFragment extends DialogFragment implements FragmentBase {

	protected FragmentBaseHelper fragmentHelper;
	protected ViewHelper viewHelper;
	protected RxViewHelper rxViewHelper;

	public BaseDialogFragment() {
		this.fragmentHelper = new FragmentBaseHelper(this);
		// Both casts throw ClassCastException unless r() returns a BaseActivity at construction
		// time.
		this.viewHelper = ((BaseActivity) r()).getViewHelper();
		this.rxViewHelper = ((BaseActivity) r()).getRxViewHelper();
	}

	@Override
	@CallSuper
	public void K() {
		super.K();
		fragmentHelper.onResume(D());
	}

	@Override
	@CallSuper
	public void L() {
		super.L();
		fragmentHelper.onPause(D());
	}

	@Override
	@CallSuper
	public void d(boolean isVisibleToUser) {
		// super is not called, so only the helper records this value.
		fragmentHelper.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	@CallSuper
	public void onPaused() {

	}


	@Override
	@CallSuper
	public void onResumed() {
		// rxViewHelper may be null if the activity had none, hence the check.
		if (rxViewHelper != null)
			rxViewHelper.clear();
	}

	@Override
	public long getLastActiveTime() {
		return fragmentHelper.getLastActiveTime();
	}

	@Override
	public void setLastActiveTime(long lastActiveTime) {
		fragmentHelper.setLastActiveTime(lastActiveTime);
	}

	@Override
	public boolean isPaused() {
		return fragmentHelper.isPaused();
	}

	@Override
	public ViewHelper getViewHelper() {
		return viewHelper;
	}

	@Override
	public RxViewHelper getRxViewHelper() {
		return rxViewHelper;
	}

}
