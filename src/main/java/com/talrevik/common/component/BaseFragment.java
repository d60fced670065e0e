package com.talrevik.common.component;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talrevik.common.component.rx.RxViewHelper;

import icepick.Icepick;

/**
 * Base fragment that reports lifecycle changes to FragmentBaseHelper and shares its BaseActivity's
 * helpers.
 */
public class BaseFragment extends Fragment implements FragmentBase {

	protected FragmentBaseHelper fragmentHelper;
	public ViewHelper viewHelper;
	protected RxViewHelper rxViewHelper;

	public BaseFragment() {
		// Created in the constructor so the helper exists before any lifecycle callback arrives.
		this.fragmentHelper = new FragmentBaseHelper(this);
	}

	@Override
	@CallSuper
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		fragmentHelper.onAttach();
		// viewHelper and rxViewHelper are null until this runs; the cast throws unless getActivity()
		// returns a BaseActivity.
		this.viewHelper = ((BaseActivity) getActivity()).getViewHelper();
		this.rxViewHelper = ((BaseActivity) getActivity()).getRxViewHelper();
		Icepick.restoreInstanceState(this, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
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
		// rxViewHelper is still null if this runs before onViewCreated, hence the check.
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

	public FragmentBaseHelper getFragmentHelper() {
		return fragmentHelper;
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
