/*
 * Finds the required list view in the inflated source, casts it and stores it in the fragment's
 * list field. Unbind clears that field so the fragment drops its view reference once its view is
 * gone.
 */
package com.talrevik.experttool.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;

public class CommunityMessageFragment$$ViewBinder<T extends com.talrevik.experttool.ui.fragment.CommunityMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used in the failure message if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.list_community_message, "field 'mListCommunityMessage'");
    target.mListCommunityMessage = finder.castView(view, R.id.list_community_message, "field 'mListCommunityMessage'");
  }

  @Override public void unbind(T target) {
    target.mListCommunityMessage = null;
  }
}
