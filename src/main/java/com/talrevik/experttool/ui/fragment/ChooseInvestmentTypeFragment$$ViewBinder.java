/*
 * Binds the three option rows and their check icons of the investment-type chooser into its
 * fields. Each row is stored and also given a click handler, while the icons are only stored.
 * unbind clears all six fields.
 */
package com.talrevik.experttool.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class ChooseInvestmentTypeFragment$$ViewBinder<T extends ChooseInvestmentTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description covers both the field and the method because this one view fills the field
    // and receives the click listener.
    view = finder.findRequiredView(source, R.id.team_ll, "field 'mTeamLl' and method 'toClickTeam'");
    target.mTeamLl = finder.castView(view, R.id.team_ll, "field 'mTeamLl'");
    // Rapid repeat taps are debounced, so a selection and its goBack run once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClickTeam();
      }
    });
    view = finder.findRequiredView(source, R.id.person_ll, "field 'mPersonLl' and method 'toClickPerson'");
    target.mPersonLl = finder.castView(view, R.id.person_ll, "field 'mPersonLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClickPerson();
      }
    });
    view = finder.findRequiredView(source, R.id.company_ll, "field 'mCompanyLl' and method 'toClickCompany'");
    target.mCompanyLl = finder.castView(view, R.id.company_ll, "field 'mCompanyLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClickCompany();
      }
    });
    // The check icons are only stored; the fragment's select methods toggle their visibility.
    view = finder.findRequiredView(source, R.id.done_team, "field 'mDoneTeam'");
    target.mDoneTeam = finder.castView(view, R.id.done_team, "field 'mDoneTeam'");
    view = finder.findRequiredView(source, R.id.done_person, "field 'mDonePerson'");
    target.mDonePerson = finder.castView(view, R.id.done_person, "field 'mDonePerson'");
    view = finder.findRequiredView(source, R.id.done_company, "field 'mDoneCompany'");
    target.mDoneCompany = finder.castView(view, R.id.done_company, "field 'mDoneCompany'");
  }

  @Override
  public void unbind(T target) {
    // All six fields are cleared, but the listeners stay on the row views.
    target.mTeamLl = null;
    target.mPersonLl = null;
    target.mCompanyLl = null;
    target.mDoneTeam = null;
    target.mDonePerson = null;
    target.mDoneCompany = null;
  }
}
