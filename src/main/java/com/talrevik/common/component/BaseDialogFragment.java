package com.talrevik.common.component;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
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
	}

	@Override
	@CallSuper
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity is known only once attached, so the helpers are taken here.
		this.viewHelper = ((BaseActivity) getActivity()).getViewHelper();
		this.rxViewHelper = ((BaseActivity) getActivity()).getRxViewHelper();
	}

	@Override
	@CallSuper
	public void onResume() {
		super.onResume();
		fragmentHelper.onHiddenChanged(isHidden());
	}

	@Override
	@CallSuper
	public void onPause() {
		super.onPause();
		// Pausing while shown ends the visibility (false); while hidden, true changes nothing.
		fragmentHelper.onVisibleHintChanged(isHidden());
	}

	@Override
	@CallSuper
	public void onHiddenChanged(boolean hidden) {
		// super is not called, so only the helper records this value.
		fragmentHelper.onHiddenChanged(hidden);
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
			rxViewHelper.unsubscribeAll();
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
