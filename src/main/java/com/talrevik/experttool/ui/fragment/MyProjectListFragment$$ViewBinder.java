/*
 * Generated ButterKnife binder that connects the fragment's view fields and click handlers to its
 * inflated layout. bind looks up each required view in source by id and casts it into the matching
 * fragment field. For the clickable views it also attaches a debounced listener that calls back
 * into the fragment, and unbind clears the same fields. The fragment calls bind from onCreateView
 * and unbind from onDestroyView, so the fields are usable only between those two calls.
 */
package com.talrevik.experttool.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class MyProjectListFragment$$ViewBinder<T extends com.talrevik.experttool.ui.fragment.MyProjectListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the description string names the field or
    // method in that error, so every id bound here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.region_left_button, "field 'mRegionLeftButton' and method 'onClick'");
    target.mRegionLeftButton = finder.castView(view, R.id.region_left_button, "field 'mRegionLeftButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // Views with no click handler are found and cast in one step, without keeping the view in the
    // local.
    target.mAddLayout = finder.castView(finder.findRequiredView(source, R.id.add_layout, "field 'mAddLayout'"), R.id.add_layout, "field 'mAddLayout'");
    view = finder.findRequiredView(source, R.id.add_cycle_ll, "field 'mAddCycleLl' and method 'toAddCycle'");
    target.mAddCycleLl = finder.castView(view, R.id.add_cycle_ll, "field 'mAddCycleLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAddCycle();
      }
    });
    target.mAddProject = finder.castView(finder.findRequiredView(source, R.id.add_project, "field 'mAddProject'"), R.id.add_project, "field 'mAddProject'");
    view = finder.findRequiredView(source, R.id.add_project_ll, "field 'mAddProjectLl' and method 'toAddProject'");
    target.mAddProjectLl = finder.castView(view, R.id.add_project_ll, "field 'mAddProjectLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAddProject();
      }
    });
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    // action_image gets only a listener and no field holds it, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.action_image, "method 'toAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAdd();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six field references are cleared; the listeners set in bind stay attached to the
    // views themselves.
    target.mRegionLeftButton = null;
    target.mAddLayout = null;
    target.mAddCycleLl = null;
    target.mAddProject = null;
    target.mAddProjectLl = null;
    target.mRecyclerView = null;
  }
}
