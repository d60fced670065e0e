/*
 * Click listener on the join-request button that passes each click to the bound holder's
 * onButtonClick. As a DebouncingOnClickListener, it ignores clicks that arrive in quick succession
 * before doClick runs.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommunityMessageAdapter$ViewHolder$$ViewBinder$1 extends DebouncingOnClickListener {
    final CommunityMessageAdapter$ViewHolder$$ViewBinder binder;
    final CommunityMessageAdapter.ViewHolder holder;

    CommunityMessageAdapter$ViewHolder$$ViewBinder$1(CommunityMessageAdapter$ViewHolder$$ViewBinder binder,
            CommunityMessageAdapter.ViewHolder viewHolder) {
        this.binder = binder;
        this.holder = viewHolder;
    }

    @Override
    public void doClick(View view) {
        this.holder.onButtonClick();
    }
}
