/*
 * Connects the activity's seven view fields to views in the inflated layout by id. bind looks up
 * each view in source, casts it to the field's type and stores it on the target. The avatar and
 * region views also get click listeners that call target.onClick. unbind clears the same seven
 * fields. bind needs the layout already inflated, so the activity calls it right after
 * setContentView.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class EditMyProfileActivity$$ViewBinder<T extends EditMyProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.button_edit_my_profile_upload_avatar, "field 'mButtonEditMyProfileUploadAvatar' and method 'onClick'");
    target.mButtonEditMyProfileUploadAvatar = finder.castView(view, R.id.button_edit_my_profile_upload_avatar, "field 'mButtonEditMyProfileUploadAvatar'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap on the
    // avatar opens the photo dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three text inputs and the two hint labels get no listeners. Only the avatar and region
    // views react to clicks.
    view = finder.findRequiredView(source, R.id.input_register_name, "field 'mInputRegisterName'");
    target.mInputRegisterName = finder.castView(view, R.id.input_register_name, "field 'mInputRegisterName'");
    // The region view is cast to TextView, and its click later opens the district and area picker.
    view = finder.findRequiredView(source, R.id.button_register_select_region, "field 'mButtonRegisterSelectRegion' and method 'onClick'");
    target.mButtonRegisterSelectRegion = finder.castView(view, R.id.button_register_select_region, "field 'mButtonRegisterSelectRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.input_register_company, "field 'mInputRegisterCompany'");
    target.mInputRegisterCompany = finder.castView(view, R.id.input_register_company, "field 'mInputRegisterCompany'");
    view = finder.findRequiredView(source, R.id.input_register_personal_introduction, "field 'mInputRegisterPersonalIntroduction'");
    target.mInputRegisterPersonalIntroduction = finder.castView(view, R.id.input_register_personal_introduction, "field 'mInputRegisterPersonalIntroduction'");
    view = finder.findRequiredView(source, R.id.text_profile_need_authenticate_after_edit, "field 'mTextProfileNeedAuthenticateAfterEdit'");
    target.mTextProfileNeedAuthenticateAfterEdit = finder.castView(view, R.id.text_profile_need_authenticate_after_edit, "field 'mTextProfileNeedAuthenticateAfterEdit'");
    view = finder.findRequiredView(source, R.id.text_profile_upload_avatar_hint, "field 'mTextProfileUploadAvatarHint'");
    target.mTextProfileUploadAvatarHint = finder.castView(view, R.id.text_profile_upload_avatar_hint, "field 'mTextProfileUploadAvatarHint'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field stops the activity from holding views after unbind. A later bind fills
    // the fields again.
    target.mButtonEditMyProfileUploadAvatar = null;
    target.mInputRegisterName = null;
    target.mButtonRegisterSelectRegion = null;
    target.mInputRegisterCompany = null;
    target.mInputRegisterPersonalIntroduction = null;
    target.mTextProfileNeedAuthenticateAfterEdit = null;
    target.mTextProfileUploadAvatarHint = null;
  }
}
