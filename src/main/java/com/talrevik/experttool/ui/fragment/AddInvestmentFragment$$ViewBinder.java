/*
 * Binds the add-investment form's views into the fragment's fields and sets click handlers on
 * three rows of that form. The six display fields are looked up and cast by id. The type,
 * visibility and introduction rows are only wired to fragment methods. unbind later clears the
 * stored fields.
 */
package com.talrevik.experttool.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class AddInvestmentFragment$$ViewBinder<T extends AddInvestmentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so binding fails with the quoted description if the layout lacks
    // this id.
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.name_length, "field 'mNameLength'");
    target.mNameLength = finder.castView(view, R.id.name_length, "field 'mNameLength'");
    view = finder.findRequiredView(source, R.id.type_value, "field 'mTypeValue'");
    target.mTypeValue = finder.castView(view, R.id.type_value, "field 'mTypeValue'");
    view = finder.findRequiredView(source, R.id.visibility_value, "field 'mVisibilityValue'");
    target.mVisibilityValue = finder.castView(view, R.id.visibility_value, "field 'mVisibilityValue'");
    view = finder.findRequiredView(source, R.id.introduce_content, "field 'mIntroduceContent'");
    target.mIntroduceContent = finder.castView(view, R.id.introduce_content, "field 'mIntroduceContent'");
    view = finder.findRequiredView(source, R.id.introduce_value, "field 'mIntroduceValue'");
    target.mIntroduceValue = finder.castView(view, R.id.introduce_value, "field 'mIntroduceValue'");
    // The three rows are not kept in fields; each one only gets a listener that calls the fragment
    // method named in its description.
    view = finder.findRequiredView(source, R.id.type_ll, "method 'toChooseCycleTypeFragment'");
    // The debouncing listener drops a second click that arrives during the same burst, so one tap
    // opens a single chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChooseCycleTypeFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.visibility_ll, "method 'toChooseCyclevisibilityFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChooseCyclevisibilityFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.introduce_ll, "method 'toAddCycleIntroduceActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddCycleIntroduceActivity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six view fields are cleared; the click listeners stay on the row views until those
    // views are discarded.
    target.mName = null;
    target.mNameLength = null;
    target.mTypeValue = null;
    target.mVisibilityValue = null;
    target.mIntroduceContent = null;
    target.mIntroduceValue = null;
  }
}
