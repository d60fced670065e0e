/*
 * Attaches a SelectCountryCodeAdapter.ViewHolder to its row. bind finds the label, country name,
 * country code and name_ll views by id, stores them in the holder, and makes taps on name_ll call
 * the holder's onClick. unbind clears the four view fields.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class SelectCountryCodeAdapter$ViewHolder$$ViewBinder<T extends com.talrevik.experttool.ui.adapter.SelectCountryCodeAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, if source lacks the id, so the row
    // layout must include each of these ids.
    view = finder.findRequiredView(source, R.id.text_select_country_code_label, "field 'mTextSelectCountryCodeLabel'");
    target.mTextSelectCountryCodeLabel = finder.castView(view, R.id.text_select_country_code_label, "field 'mTextSelectCountryCodeLabel'");
    view = finder.findRequiredView(source, R.id.text_country_name, "field 'mTextCountryName'");
    target.mTextCountryName = finder.castView(view, R.id.text_country_name, "field 'mTextCountryName'");
    view = finder.findRequiredView(source, R.id.text_country_code, "field 'mTextCountryCode'");
    target.mTextCountryCode = finder.castView(view, R.id.text_country_code, "field 'mTextCountryCode'");
    // The description names both the field and onClick because this one view fills the field and
    // carries the click handler.
    view = finder.findRequiredView(source, R.id.name_ll, "field 'mNameLl' and method 'onClick'");
    target.mNameLl = finder.castView(view, R.id.name_ll, "field 'mNameLl'");
    // DebouncingOnClickListener ignores taps that arrive right after one it has just handled, so a
    // quick double tap reports one selection.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View v
      ) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here. The click listener set on name_ll stays on the
    // view.
    target.mTextSelectCountryCodeLabel = null;
    target.mTextCountryName = null;
    target.mTextCountryCode = null;
    target.mNameLl = null;
  }
}
