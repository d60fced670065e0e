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
		// viewHelper and rxViewHelper are null until this runs; the cast throws unless r() returns
		// a BaseActivity.
		this.viewHelper = ((BaseActivity) r()).getViewHelper();
		this.rxViewHelper = ((BaseActivity) r()).getRxViewHelper();
		Icepick.b(this, savedInstanceState);
	}

	@Override
	public void e(Bundle outState) {
		super.e(outState);
		Icepick.a(this, outState);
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
		// rxViewHelper is still null if this runs before onViewCreated, hence the check.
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
