/*
 * Binds the activity's view fields and click handlers to views in the layout. bind looks up each
 * view by id, casts it and stores it in the matching field on the target, then attaches click
 * listeners that call showMsg for two ids and toApply for the apply id. unbind clears only the
 * nine view fields. bind must run before the activity touches any of these fields.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class ProjectDetailForApplyActivity$$ViewBinder<T extends com.talrevik.experttool.ui.activity.ProjectDetailForApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field in that error. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.investment, "field 'mInvestment'");
    target.mInvestment = finder.castView(view, R.id.investment, "field 'mInvestment'");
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
    view = finder.findRequiredView(source, R.id.brief, "field 'mBrief'");
    target.mBrief = finder.castView(view, R.id.brief, "field 'mBrief'");
    // The file row and the comment row share one handler, so both call the same showMsg.
    view = finder.findRequiredView(source, R.id.file_ll, "method 'showMsg'");
    // DebouncingOnClickListener drops a second click that lands before the first one has been
    // handled, so rapid taps run showMsg only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.showMsg();
        }
      });
    view = finder.findRequiredView(source, R.id.comment_ll, "method 'showMsg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.showMsg();
        }
      });
    // The apply button is the only view here wired to toApply.
    view = finder.findRequiredView(source, R.id.apply, "method 'toApply'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toApply();
        }
      });
  }

  /**
   * Only the nine view fields are cleared. The click listeners set in bind stay on their views and
   * still hold a reference to the target.
   */
  @Override public void unbind(T target) {
    target.mInvestment = null;
    target.mAvatar = null;
    target.mVerified = null;
    target.mName = null;
    target.mCompany = null;
    target.mAvatarLl = null;
    target.mFolderCount = null;
    target.mCommentCount = null;
    target.mBrief = null;
  }
}
