/*
 * Wires InvestmentDetailForApplyActivity's view fields and click handlers to views found in its
 * layout, and releases those fields again. bind looks up each view by resource id and casts it to
 * the field's type. It fills ten fields in order and attaches debouncing click listeners to four
 * views. The apply button calls toApply, and the file, comment and project sections all call
 * showMsg. unbind only nulls the fields.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class InvestmentDetailForApplyActivity$$ViewBinder<T extends InvestmentDetailForApplyActivity>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted description when the id is absent from
   * source, so a layout without any one of these ids stops binding at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the type of the target field, so the layout's view type
    // must fit the declared field.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.verified, "field 'mVerified'");
    target.mVerified = finder.castView(view, R.id.verified, "field 'mVerified'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
    target.mCompany = finder.castView(view, R.id.company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.avatar_ll, "field 'mAvatarLl'");
    target.mAvatarLl = finder.castView(view, R.id.avatar_ll, "field 'mAvatarLl'");
    view = finder.findRequiredView(source, R.id.folder_count, "field 'mFolderCount'");
    target.mFolderCount = finder.castView(view, R.id.folder_count, "field 'mFolderCount'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = finder.castView(view, R.id.comment_count, "field 'mCommentCount'");
    view = finder.findRequiredView(source, R.id.project_count, "field 'mProjectCount'");
    target.mProjectCount = finder.castView(view, R.id.project_count, "field 'mProjectCount'");
    view = finder.findRequiredView(source, R.id.brief, "field 'mBrief'");
    target.mBrief = finder.castView(view, R.id.brief, "field 'mBrief'");
    // The description names both the field and the handler, because this one view is stored in
    // mApply and also gets the toApply listener.
    view = finder.findRequiredView(source, R.id.apply, "field 'mApply' and method 'toApply'");
    target.mApply = finder.castView(view, R.id.apply, "field 'mApply'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click's reset is still
    // pending, so a fast double tap on apply starts ApplyActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toApply();
      }
    });
    // file_ll, comment_ll and project_ll have no field; they are looked up only to attach
    // listeners that all call showMsg.
    view = finder.findRequiredView(source, R.id.file_ll, "method 'showMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showMsg();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_ll, "method 'showMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showMsg();
      }
    });
    view = finder.findRequiredView(source, R.id.project_ll, "method 'showMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showMsg();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mVerified = null;
    target.mName = null;
    target.mCompany = null;
    target.mAvatarLl = null;
    target.mFolderCount = null;
    target.mCommentCount = null;
    target.mProjectCount = null;
    target.mBrief = null;
    target.mApply = null;
  }
}
