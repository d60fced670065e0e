/*
 * Wires the business card screen's photo view and complete-info button into the activity, sending
 * taps on both to the single onClick method, which tells them apart by view id; unbind clears both
 * references.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UploadBusinessCardActivity$$ViewBinder<T extends com.talrevik.experttool.ui.activity.UploadBusinessCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so the
    // layout must contain both views.
    view = finder.findRequiredView(source, R.id.image_upload_user_photo, "field 'mImageUploadUserPhoto' and method 'onClick'");
    target.mImageUploadUserPhoto = finder.castView(view, R.id.image_upload_user_photo, "field 'mImageUploadUserPhoto'");
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so a quick double tap does not open the photo dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_to_complete_user_info, "field 'mButtonToCompleteUserInfo' and method 'onClick'");
    target.mButtonToCompleteUserInfo = finder.castView(view, R.id.button_to_complete_user_info, "field 'mButtonToCompleteUserInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImageUploadUserPhoto = null;
    target.mButtonToCompleteUserInfo = null;
  }
}
