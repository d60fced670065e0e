/*
 * Connects a ProjectDetailActivity to its layout. bind finds each of three required views by id in
 * the source through the ButterKnife finder, casts it to the field's type and stores it on the
 * target. It also gives the fab a click listener that calls toAddCycleIntroduceActivity. unbind
 * clears the same fields.
 */
package com.talrevik.experttool.ui.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class ProjectDetailActivity$$ViewBinder<T extends ProjectDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method that need this id, so a layout without
        // it fails to bind with that text.
        view = (View) finder.findRequiredView(source, R.id.fab, "field 'mFab' and method 'toAddCycleIntroduceActivity'");
        target.mFab = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'mFab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toAddCycleIntroduceActivity();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_coordinatorlayout, "field 'mIdCoordinatorlayout'");
        target.mIdCoordinatorlayout = (CoordinatorLayout) finder.castView(view, R.id.id_coordinatorlayout, "field 'mIdCoordinatorlayout'");
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (UltimateRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener set in bind stays on the fab view.
        target.mFab = null;
        target.mIdCoordinatorlayout = null;
        target.mRecyclerView = null;
    }
}
