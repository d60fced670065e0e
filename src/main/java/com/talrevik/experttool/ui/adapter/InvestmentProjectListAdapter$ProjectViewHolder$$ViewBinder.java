/*
 * Connects the six view fields of the project row holder to views in its inflated row, found by
 * resource id, and clears them again. bind looks up each id in source and casts the result to the
 * field's type. unbind sets every field back to null. ButterKnife calls bind when the holder
 * invokes ButterKnife.bind on its item view.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.talrevik.experttool.R;

public class InvestmentProjectListAdapter$ProjectViewHolder$$ViewBinder<T extends InvestmentProjectListAdapter.ProjectViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field text in its message if the id is missing
        // from the row, and castView reports a wrong view type the same way. So every id here must
        // exist in the inflated layout with a matching widget class.
        target.mItemLl = (BGABadgeLinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.item_ll, "field 'mItemLl'"),
                R.id.item_ll, "field 'mItemLl'");
        target.mIcon = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.icon, "field 'mIcon'"),
                R.id.icon, "field 'mIcon'");
        target.mName = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.name, "field 'mName'"),
                R.id.name, "field 'mName'");
        target.mInvestment = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.investment, "field 'mInvestment'"),
                R.id.investment, "field 'mInvestment'");
        target.mClose = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.close, "field 'mClose'"),
                R.id.close, "field 'mClose'");
        target.mInvestmentLl = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.investment_ll, "field 'mInvestmentLl'"),
                R.id.investment_ll, "field 'mInvestmentLl'");
    }

    @Override
    public void unbind(T target) {
        // Clearing all six references means the holder no longer keeps the row's views alive after
        // unbinding.
        target.mItemLl = null;
        target.mIcon = null;
        target.mName = null;
        target.mInvestment = null;
        target.mClose = null;
        target.mInvestmentLl = null;
    }
}
