/*
 * Looks up the profile screen's views by id, stores six of them in the activity's fields, and
 * sends clicks on five of them to the activity's single onClick, which switches on the view id.
 * bind must run after the layout is set, because every lookup is required and fails when its id is
 * absent. unbind clears only the stored fields.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class ChangeMyProfileActivity$$ViewBinder<T extends ChangeMyProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description of the field or method it serves, which the finder uses in
   * its error when the view is missing; the local view is reused for each id in turn.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.button_edit_my_profile_upload_avatar, "field 'mButtonEditMyProfileUploadAvatar'");
    target.mButtonEditMyProfileUploadAvatar = finder.castView(view, R.id.button_edit_my_profile_upload_avatar, "field 'mButtonEditMyProfileUploadAvatar'");
    view = (View) finder.findRequiredView(source, R.id.input_register_name, "field 'mInputRegisterName' and method 'onClick'");
    target.mInputRegisterName = finder.castView(view, R.id.input_register_name, "field 'mInputRegisterName'");
    // A debouncing listener drops a click that follows another too quickly, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.button_register_select_region, "field 'mButtonRegisterSelectRegion' and method 'onClick'");
    target.mButtonRegisterSelectRegion = finder.castView(view, R.id.button_register_select_region, "field 'mButtonRegisterSelectRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.input_register_company, "field 'mInputRegisterCompany' and method 'onClick'");
    target.mInputRegisterCompany = finder.castView(view, R.id.input_register_company, "field 'mInputRegisterCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.input_register_personal_introduction, "field 'mInputRegisterPersonalIntroduction'");
    target.mInputRegisterPersonalIntroduction = finder.castView(view, R.id.input_register_personal_introduction, "field 'mInputRegisterPersonalIntroduction'");
    view = (View) finder.findRequiredView(source, R.id.text_profile_need_authenticate_after_edit, "field 'mTextProfileNeedAuthenticateAfterEdit'");
    target.mTextProfileNeedAuthenticateAfterEdit = finder.castView(view, R.id.text_profile_need_authenticate_after_edit, "field 'mTextProfileNeedAuthenticateAfterEdit'");
    // The avatar and introduction labels are looked up only to attach click handling, so no field
    // is set and unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.input_avatar_text, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.input_introduce_text, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the six view fields so the activity no longer holds them; the click listeners stay
   * attached to the views.
   */
  @Override public void unbind(T target) {
    target.mButtonEditMyProfileUploadAvatar = null;
    target.mInputRegisterName = null;
    target.mButtonRegisterSelectRegion = null;
    target.mInputRegisterCompany = null;
    target.mInputRegisterPersonalIntroduction = null;
    target.mTextProfileNeedAuthenticateAfterEdit = null;
  }
}
