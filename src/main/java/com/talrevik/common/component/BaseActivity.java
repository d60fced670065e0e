package com.talrevik.common.component;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.talrevik.common.ObjectPool;
import com.talrevik.common.component.rx.AppSchedulers;
import com.talrevik.common.component.rx.RxViewHelper;
import com.talrevik.common.utils.ReflectionUtils;
import com.umeng.analytics.MobclickAgent;

import icepick.Icepick;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

	public ViewHelper viewHelper;
	public RxViewHelper rxViewHelper;
	FragmentManager fragmentManager;

	@Override
	@CallSuper
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Icepick.restoreInstanceState(this, savedInstanceState);
		viewHelper = createViewHelper();
		// viewHelper must be created first, because rxViewHelper is built from it and from the
		// pool's schedulers.
		rxViewHelper = createRxViewHelper(createObjectPool().getSchedulers(), viewHelper);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		// clean up rxViewHelper
		if (rxViewHelper != null)
			rxViewHelper.unsubscribeAll();
	}

	@Override
	public void onBackPressed() {
		// fragmentManager stays null until showFragment has run once, so back then just finishes
		// the activity.
		if (fragmentManager != null) {
			if (fragmentManager.getBackStackEntryCount() > 1) {
				onFragmentPop();
				fragmentManager.popBackStack();
			} else
				viewHelper.finishActivity();
		} else {
			viewHelper.finishActivity();
		}
	}

	/**
	 * Empty hook for subclasses; onBackPressed calls it before fragmentManager.popBackStack().
	 */
	public void onFragmentPop() {

	}

	@NonNull
	protected ViewHelper createViewHelper() {
		return new ViewHelper(this);
	}

	@NonNull
	protected RxViewHelper createRxViewHelper(AppSchedulers schedulers, ViewHelper viewHelper) {
		return new RxViewHelper(schedulers, viewHelper);
	}

	protected abstract <T extends ObjectPool> T createObjectPool();

	public ViewHelper getViewHelper() {
		return viewHelper;
	}

	public RxViewHelper getRxViewHelper() {
		return rxViewHelper;
	}

	/**
	 * Shows the fragment tagged tag in containerId and makes a new one if no fragment has that
	 * tag; a null class or empty tag does nothing.
	 */
	public void showFragment(int containerId, Class<? extends Fragment> clazz, String tag, Bundle bundle) {
		if (clazz == null || TextUtils.isEmpty(tag))
			return;

		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null && !fragments.isEmpty()) {
			Fragment currentFragment = null;

			// Null entries are skipped; if several fragments share the tag, the last one in the
			// list wins.
			for (Fragment fragment : fragments) {
				if (fragment == null)
					continue;

				if (tag.equals(fragment.getTag()))
					currentFragment = fragment;
				else if (containerId == fragment.getId() && !fragment.isHidden())
					transaction.hide(fragment);
			}

			// A fragment with the tag whose getId() differs from containerId is left as it is.
			if (currentFragment == null) {
				addFragment(transaction, containerId, clazz, tag, bundle);
			} else if (currentFragment.getId() == containerId && currentFragment.isHidden())
				transaction.show(currentFragment);
		} else {
			addFragment(transaction, containerId, clazz, tag, bundle);
		}

		if (!transaction.isEmpty()) {
			transaction.commit();
			// Repeats fragmentManager.executePendingTransactions() until it returns true, holding the calling thread
			// meanwhile.
			while (!fragmentManager.executePendingTransactions()) {
			}
		}
	}

	/***
	 * 创建fragment并添加到指定容器
	 */
	private <T extends Fragment> T addFragment(FragmentTransaction transaction, int viewContainerId, Class<T> clazz, String tag, Bundle args) {
		// The same tag goes to both transaction calls below.
		T fragment = ReflectionUtils.newInstance(clazz);
		fragment.setArguments(args);
		transaction.add(viewContainerId, fragment, tag);
		transaction.addToBackStack(tag);
		return fragment;
	}
}
