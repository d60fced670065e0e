/*
 * Wires the two buttons of the creation-complete screen. Clicks on add_leaguer call
 * toAddCycleLeaguer, and clicks on add_project call toAddProject, each through a
 * DebouncingOnClickListener that ignores a repeat click arriving before the first is handled.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrevik.experttool.R;

public class AddInvestmentDoneActivity$$ViewBinder<T extends AddInvestmentDoneActivity>implements ButterKnife.ViewBinder<T>{
    public void bind(final ButterKnife.Finder finder,final T target,Object source){
        View view;
        view=finder.findRequiredView(source,R.id.add_leaguer,"method 'toAddCycleLeaguer'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            public void doClick(View p1){
                target.toAddCycleLeaguer();
            }
        });
        view=finder.findRequiredView(source,R.id.add_project,"method 'toAddProject'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            public void doClick(View p1){
                target.toAddProject();
            }
        });
    }

    /**
     * Nothing to clear here, since bind stores no view references on the target.
     */
    public void unbind(T target){
    }

}
