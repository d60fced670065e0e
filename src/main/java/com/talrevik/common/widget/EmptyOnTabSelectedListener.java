package com.talrevik.common.widget;

import android.support.design.widget.TabLayout;

/**
 * A tab listener that does nothing, so a subclass overrides only the callbacks it needs.
 */
public class EmptyOnTabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
