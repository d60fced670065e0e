/*
 * A PagerAdapter that keeps one Fragment per page position and adds and removes them through a
 * single FragmentTransaction, which is opened lazily and committed in finishUpdate. When a page is
 * destroyed, its instance state is saved by position and replayed into the next fragment created
 * for that position. The fragments and savedStates lists are both indexed by position and padded
 * with nulls. saveState and restoreState round-trip both lists through a Bundle, with the optional
 * key prefix added to fragment tags and bundle keys.
 */
package com.talrevik.common.component;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    /**
     * Tags take the form fsp:[keyPrefix:]containerId:position, for example fsp:home:2131:3.
     */
    public static final String FRAGMENT_TAG_PREFIX = "fsp:";
    private final Logger logger = LoggerFactory.getLogger();
    private final FragmentManager fragmentManager;
    /**
     * Opened by the first add or remove in an update and shared by every later one until
     * finishUpdate commits it and resets it to null.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * Saved instance state per position, with null where a position has never been destroyed.
     */
    private final ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    /**
     * Live fragment per position; a slot becomes null when destroyItem removes its fragment.
     */
    protected final ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment currentPrimary = null;
    /**
     * The primary that the most recent change in setPrimaryItem replaced.
     */
    private Fragment previousPrimary = null;
    private String keyPrefix;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public FragmentStatePagerAdapter(FragmentManager fm, String keyPrefix) {
        this.fragmentManager = fm;
        this.keyPrefix = keyPrefix;
    }

    /**
     * Called only when no live fragment exists at that position; it must return a new instance.
     */
    public abstract Fragment createFragment(int position);

    public Fragment getCurrentPrimary() {
        return this.currentPrimary;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment;
        if (this.fragments.size() > position) {
            fragment = this.fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }

        fragment = this.createFragment(position);
        this.logger.verbose("Adding item #%d: f=%s", position, fragment);
        // The saved state has to be set before the fragment is added, so a recreated page starts
        // from the state captured in destroyItem.
        if (this.savedStates.size() > position) {
            Fragment.SavedState savedState = this.savedStates.get(position);
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
        }

        // Pads the list up to the position; for example size 2 and position 4 adds three nulls,
        // giving size 5.
        while (this.fragments.size() <= position) {
            this.fragments.add(null);
        }
        // New pages start with their menu and visible hint off; setPrimaryItem turns these on for
        // the primary page only.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);

        this.fragments.set(position, fragment);

        String keyPrefix = this.keyPrefix != null ? "fsp:" + this.keyPrefix + ":" : "fsp:";

        this.currentTransaction.add(container.getId(), fragment, keyPrefix + container.getId() + ":" + position);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }

        this.logger.verbose("Removing item #%d: f=%s v=%s", position, object, ((Fragment) object).getView());

        while (this.savedStates.size() <= position) {
            this.savedStates.add(null);
        }

        // State is captured before removal so that instantiateItem can restore it when the
        // position is created again.
        this.savedStates.set(position, this.fragmentManager.saveFragmentInstanceState(fragment));
        this.fragments.set(position, null);
        this.currentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Repeated calls with the same fragment are no-ops, so menu and hint flags only change on
        // a real switch.
        if (fragment != this.currentPrimary) {
            this.previousPrimary = this.currentPrimary;
            if (this.currentPrimary != null) {
                this.currentPrimary.setMenuVisibility(false);
                this.currentPrimary.setUserVisibleHint(false);
            }

            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }

            this.currentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.currentTransaction != null) {
            // commitAllowingStateLoss does not throw if the host state has already been saved.
            this.currentTransaction.commitAllowingStateLoss();
            this.currentTransaction = null;
            // PageFragment helpers are only notified in updates that added or removed a fragment.
            if (this.previousPrimary instanceof PageFragment) {
                ((PageFragment) this.previousPrimary).getFragmentHelper().resume();
            }

            // Runs the committed adds and removes immediately instead of leaving them queued.
            this.fragmentManager.executePendingTransactions();

            if (this.currentPrimary instanceof PageFragment) {
                ((PageFragment) this.currentPrimary).getFragmentHelper().pause();
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        this.logger.info("saveState");
        Bundle state = null;
        // States go under the key "states" only if any exist; live fragments go under "f<index>"
        // or "<prefix>:f<index>", for example "home:f2". Null is returned when there is neither.
        if (this.savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[this.savedStates.size()];
            this.savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }

        for (int i = 0; i < this.fragments.size(); ++i) {
            Fragment f = this.fragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }

                String key = "f" + i;
                if (this.keyPrefix != null) {
                    key = this.keyPrefix + ":" + key;
                }
                this.fragmentManager.putFragment(state, key, f);
            }
        }

        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        this.logger.info("restoreState");
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are rebuilt from scratch, dropping any fragments held before the restore.
            this.savedStates.clear();
            this.fragments.clear();

            if (fss != null) {
                for (Parcelable fs : fss) {
                    this.savedStates.add((Fragment.SavedState) fs);
                }
            }

            Iterator<String> keys = bundle.keySet().iterator();

            String fragmentPrefix = "f";
            if (this.keyPrefix != null) {
                fragmentPrefix = this.keyPrefix + ":" + fragmentPrefix;
            }

            // Skips keys without the fragment prefix and returns once the keys run out.
            while (true) {
                String key;
                do {
                    if (!keys.hasNext()) {
                        return;
                    }

                    key = keys.next();
                } while (!key.startsWith(fragmentPrefix));

                // The index is the key's suffix; "home:f2" with the prefix "home:f" gives 2.
                int index = Integer.parseInt(key.substring(fragmentPrefix.length()));
                Fragment f = this.fragmentManager.getFragment(bundle, key);
                if (f != null) {
                    while (this.fragments.size() <= index) {
                        this.fragments.add(null);
                    }

                    // Restored pages keep their menus hidden until setPrimaryItem selects one.
                    f.setMenuVisibility(false);
                    this.fragments.set(index, f);
                } else {
                    this.logger.verbose("Bad fragment at key %s", key);
                }
            }
        }
    }
}
