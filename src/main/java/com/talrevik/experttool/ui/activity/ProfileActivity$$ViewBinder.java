/*
 * Connects a ProfileActivity to its layout. bind looks up each view by id in the given source,
 * stores it in the matching activity field, and puts click listeners on the avatar and the three
 * count buttons. unbind nulls the same eight fields. All clicks reach the target's toBigPic or
 * onClick, so bind needs the content view set first, which ProfileActivity.onCreate does before
 * calling ButterKnife.bind.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, which fails on a missing id; the description string
   * names the field and method for that failure message, and castView then casts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is attached right after its own
    // lookup and before the next one overwrites view.
    View view;
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'mImageProfileAvatar' and method 'toBigPic'");
    target.mImageProfileAvatar = finder.castView(view, R.id.image_avatar, "field 'mImageProfileAvatar'");
    // Avatar taps go through a debouncing listener, so a quick second tap is dropped instead of
    // opening the preview twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toBigPic();
      }
    });
    view = finder.findRequiredView(source, R.id.text_profile_nickname, "field 'mTextProfileNickname'");
    target.mTextProfileNickname = finder.castView(view, R.id.text_profile_nickname, "field 'mTextProfileNickname'");
    view = finder.findRequiredView(source, R.id.text_profile_introduction, "field 'mTextProfileIntroduction'");
    target.mTextProfileIntroduction = finder.castView(view, R.id.text_profile_introduction, "field 'mTextProfileIntroduction'");
    view = finder.findRequiredView(source, R.id.text_profile_district, "field 'mTextProfileDistrict'");
    target.mTextProfileDistrict = finder.castView(view, R.id.text_profile_district, "field 'mTextProfileDistrict'");
    view = finder.findRequiredView(source, R.id.text_profile_company, "field 'mTextProfileCompany'");
    target.mTextProfileCompany = finder.castView(view, R.id.text_profile_company, "field 'mTextProfileCompany'");
    // The three count buttons share one handler: each listener passes the clicked view to onClick,
    // which tells them apart by its id.
    view = finder.findRequiredView(source, R.id.button_profile_to_investment_community, "field 'mButtonProfileToInvestmentCommunity' and method 'onClick'");
    target.mButtonProfileToInvestmentCommunity = finder.castView(view, R.id.button_profile_to_investment_community, "field 'mButtonProfileToInvestmentCommunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_profile_to_comments, "field 'mButtonProfileToComments' and method 'onClick'");
    target.mButtonProfileToComments = finder.castView(view, R.id.button_profile_to_comments, "field 'mButtonProfileToComments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_profile_to_projects, "field 'mButtonProfileToProjects' and method 'onClick'");
    target.mButtonProfileToProjects = finder.castView(view, R.id.button_profile_to_projects, "field 'mButtonProfileToProjects'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the listeners set in bind are left on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mImageProfileAvatar = null;
    target.mTextProfileNickname = null;
    target.mTextProfileIntroduction = null;
    target.mTextProfileDistrict = null;
    target.mTextProfileCompany = null;
    target.mButtonProfileToInvestmentCommunity = null;
    target.mButtonProfileToComments = null;
    target.mButtonProfileToProjects = null;
  }
}
