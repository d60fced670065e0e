/*
 * Supplies two message pages to a pager: index 0 builds a new CommunityMessageFragment and index 1
 * a new TrendRemindFragment each time one is requested.
 */
package com.talrevik.experttool.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talrevik.common.component.FragmentStatePagerAdapter;
import com.talrevik.experttool.component.AppBaseFragment;
import com.talrevik.experttool.ui.fragment.CommunityMessageFragment;
import com.talrevik.experttool.ui.fragment.TrendRemindFragment;

public class MessageViewPagerAdapter extends FragmentStatePagerAdapter {
  public MessageViewPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment createFragment(int position) {
    AppBaseFragment fragment;
    switch (position) {
      case 0:
        fragment = new CommunityMessageFragment();
        break;
      case 1:
        fragment = new TrendRemindFragment();
        break;
      default:
        // Any index other than 0 or 1 throws IllegalStateException.
        throw new IllegalStateException("Should not go here");
    }
    return fragment;
  }

  @Override
  public int getCount() {
    // Must stay equal to the number of cases in createFragment.
    return 2;
  }
}
