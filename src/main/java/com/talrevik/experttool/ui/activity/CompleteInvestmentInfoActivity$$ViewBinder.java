/*
 * Binds six views from CompleteInvestmentInfoActivity's layout onto its fields and hooks the
 * avatar and region views to the activity's onClick. Each view is looked up as required, cast to
 * its field's type and stored on the target. The two clickable views also get a
 * DebouncingOnClickListener that forwards to target.onClick, so a burst of quick taps reaches the
 * activity once. unbind nulls the same six fields after the activity is done with them.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CompleteInvestmentInfoActivity$$ViewBinder<T extends CompleteInvestmentInfoActivity>
    implements ButterKnife.ViewBinder<T> {

  /**
   * target is final because the anonymous listeners below capture it and call its onClick later.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, since this one view feeds the avatar
    // field and the click handler.
    view = (View) finder.findRequiredView(source, R.id.button_edit_my_profile_upload_avatar,
        "field 'mButtonRegisterUploadAvatar' and method 'onClick'");
    target.mButtonRegisterUploadAvatar =
        (SimpleDraweeView) finder.castView(view, R.id.button_edit_my_profile_upload_avatar,
            "field 'mButtonRegisterUploadAvatar'");
    // The listener is set on the view just found, before view is reused for the next lookup;
    // setting it later would attach it to the wrong view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.input_register_name,
        "field 'mInputRegisterName'");
    target.mInputRegisterName =
        (EditText) finder.castView(view, R.id.input_register_name, "field 'mInputRegisterName'");
    // The region view is a TextView that acts as a button; its text later shows the chosen
    // district and area.
    view = (View) finder.findRequiredView(source, R.id.button_register_select_region,
        "field 'mButtonRegisterSelectRegion' and method 'onClick'");
    target.mButtonRegisterSelectRegion = (TextView) finder.castView(view,
        R.id.button_register_select_region, "field 'mButtonRegisterSelectRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.input_register_company,
        "field 'mInputRegisterCompany'");
    target.mInputRegisterCompany =
        (EditText) finder.castView(view, R.id.input_register_company, "field 'mInputRegisterCompany'");
    view = (View) finder.findRequiredView(source, R.id.input_register_personal_introduction,
        "field 'mInputRegisterPersonalIntroduction'");
    target.mInputRegisterPersonalIntroduction =
        (EditText) finder.castView(view, R.id.input_register_personal_introduction,
            "field 'mInputRegisterPersonalIntroduction'");
    // This hint is hidden by the activity once an avatar exists or has been uploaded.
    view = (View) finder.findRequiredView(source, R.id.text_profile_upload_avatar_hint,
        "field 'mTextProfileUploadAvatarHint'");
    target.mTextProfileUploadAvatarHint =
        (TextView) finder.castView(view, R.id.text_profile_upload_avatar_hint,
            "field 'mTextProfileUploadAvatarHint'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mButtonRegisterUploadAvatar = null;
    target.mInputRegisterName = null;
    target.mButtonRegisterSelectRegion = null;
    target.mInputRegisterCompany = null;
    target.mInputRegisterPersonalIntroduction = null;
    target.mTextProfileUploadAvatarHint = null;
  }
}
