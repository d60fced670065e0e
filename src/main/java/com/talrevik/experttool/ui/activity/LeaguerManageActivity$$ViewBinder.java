/*
 * Fills the five view fields that LeaguerManageActivity marks with @Bind, looking each view up in
 * the given source by its id and casting it to the field's type. unbind clears the same five
 * fields so the activity no longer holds the views.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import com.talrevik.experttool.R;

public class LeaguerManageActivity$$ViewBinder<T extends com.talrevik.experttool.ui.activity.LeaguerManageActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView fails with an error naming the quoted field if the layout
        // lacks the id, so every id here must exist in the layout the activity sets.
        view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
        target.mMobile = finder.castView(view, R.id.mobile, "field 'mMobile'");
        view = finder.findRequiredView(source, R.id.button_navigate, "field 'mButtonNavigate'");
        target.mButtonNavigate = finder.castView(view, R.id.button_navigate, "field 'mButtonNavigate'");
        view = finder.findRequiredView(source, R.id.text_title, "field 'mTextTitle'");
        target.mTextTitle = finder.castView(view, R.id.text_title, "field 'mTextTitle'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.side_bar, "field 'mSideBar'");
        target.mSideBar = finder.castView(view, R.id.side_bar, "field 'mSideBar'");
    }

    @Override
    public void unbind(T target) {
        // These are the same five fields assigned in bind; a field added there needs clearing here
        // too.
        target.mMobile = null;
        target.mButtonNavigate = null;
        target.mTextTitle = null;
        target.mRecyclerView = null;
        target.mSideBar = null;
    }
}
