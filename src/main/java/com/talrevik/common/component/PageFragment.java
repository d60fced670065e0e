/*
 * Fragment whose helper is built to ignore visibility callbacks.
 */
package com.talrevik.common.component;

public class PageFragment extends BaseFragment {
    public PageFragment() {
        this.fragmentHelper = new FragmentBaseHelper(this, true);
    }
}
