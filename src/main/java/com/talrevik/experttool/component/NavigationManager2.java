/*
 * Switches a single fragment container among a fixed, ordered list of fragment classes, keeping at
 * most one instance per position under the tag "containerId_position". navigateTo jumps to any
 * position, while in one-way mode after the first display only goBack and goNext move, one step at
 * a time; goBack finishes the activity when it cannot step back. selectPosition chooses a slide
 * animation by direction, and showFragment hides the other visible fragments in the container,
 * shows or creates the target, then commits and executes the transaction at once.
 */
package com.talrevik.experttool.component;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.talrevik.common.utils.ReflectionUtils;
import com.talrevik.experttool.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NavigationManager2 {

    private AppCompatActivity activity;
    private ArrayList<Class<? extends Fragment>> fragmentClasses;
    private FragmentManager fragmentManager;
    private boolean oneWayMode;
    private int containerId;

    /**
     * -1 means nothing has been shown yet, so the first navigateTo call always differs from it and
     * triggers a display.
     */
    private int currentPosition = -1;
    private boolean initialized;

    @SafeVarargs
    public NavigationManager2(AppCompatActivity activity, int fragmentContainerId, boolean oneWay, Class<? extends Fragment>... fragmentClasses) {
        this.activity = activity;
        this.containerId = fragmentContainerId;
        this.oneWayMode = oneWay;
        this.fragmentClasses = new ArrayList<>();
        Collections.addAll(this.fragmentClasses, fragmentClasses);
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void navigateTo(int positionOfFragmentClass) {
		// In one-way mode only the first display may use navigateTo; after that the page must move
		// step by step.
		if (oneWayMode && initialized)
			throw new UnsupportedOperationException("Don't use this method in one way switch mode after initialized, use goBack() and toNext() instead");

        if (positionOfFragmentClass < 0 || positionOfFragmentClass >= fragmentClasses.size())
            throw new IllegalArgumentException("Position out of bound");

        // Navigating to the page already shown does nothing, so no empty transaction is committed.
        if (currentPosition != positionOfFragmentClass)
            selectPosition(positionOfFragmentClass);
    }

    private void selectPosition(int position) {
        // Begin a transaction on the FragmentManager
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first display gets no animation; later ones slide right-to-left going forward and
        // left-to-right going back, e.g. 1 to 2 uses slide_in_right.
        if (initialized) {
            if (position > currentPosition) {//go to next page
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {//back to previous page
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }

        // Example: container id 7 and position 2 give tag "7_2", which showFragment uses to find
        // an existing instance before creating one.
        String tabTag = containerId + "_" + position;
        Class<? extends Fragment> fragmentClass = fragmentClasses.get(position);
        showFragment(transaction, containerId, fragmentClass, tabTag);
        currentPosition = position;
        initialized = true;
    }

    public void showFirst() {
        navigateTo(0);
    }

    public void showLast() {
        navigateTo(fragmentClasses.size() - 1);
    }

    public void goBack() {
        // In one-way mode goBack steps one page back; at the first page, or outside one-way mode,
        // it finishes the activity instead.
        if (oneWayMode && !isFirst()) {
            selectPosition(currentPosition - 1);
        } else {
            activity.finish();
        }
    }

    /**
     * Use this method only on one way switch mode.
     */
    public void goNext() {
        // Outside one-way mode, or on the last page, goNext does nothing.
        if (oneWayMode && !isLast()) {
            selectPosition(currentPosition + 1);
        }
    }

    public boolean isFirst() {
        return currentPosition == 0;
    }

    public boolean isLast() {
        return currentPosition == fragmentClasses.size() - 1;
    }

    public void startActivity(Class<? extends Activity> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }

    protected void showFragment(FragmentTransaction transaction, int containerId, Class<? extends Fragment> fragmentClass, String tabTag) {
        if (fragmentClass == null || TextUtils.isEmpty(tabTag))
            return;

        // Every fragment the manager holds is scanned: the one with the matching tag becomes the
        // target, and visible fragments in the same container are hidden.
        List<Fragment> fragments = fragmentManager.getFragments();
        Fragment fragmentToShow = null;
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    if (tabTag.equals(fragment.getTag())) {
                        fragmentToShow = fragment;
                    } else if (containerId == fragment.getId() && !fragment.isHidden())
                        //hide other fragment views in the same container
                        transaction.hide(fragment);
                }
            }

            // With no tagged match a new instance is added; an existing one is shown only if it
            // sits in this container and is hidden.
            if (fragmentToShow == null) {
                createFragment(transaction, containerId, fragmentClass, tabTag);
            } else if (fragmentToShow.getId() == containerId && fragmentToShow.isHidden()) {
                transaction.show(fragmentToShow);
            }
        } else {
            createFragment(transaction, containerId, fragmentClass, tabTag);
        }

        // Commit a non-empty transaction, then spin until the fragment manager reports it done
        if (!transaction.isEmpty()) {
            transaction.commit();
            while (!fragmentManager.executePendingTransactions()) {
            }
        }
    }

    private <T extends Fragment> T createFragment(FragmentTransaction transaction, int containerId, Class<T> fragmentClass, String tabTag) {
        // The fragment is created from its class by ReflectionUtils and added with the position
        // tag, so later calls find it by tag instead of adding a duplicate.
        T fragment = ReflectionUtils.newInstance(fragmentClass);
        transaction.add(containerId, fragment, tabTag);
        return fragment;
    }
}
