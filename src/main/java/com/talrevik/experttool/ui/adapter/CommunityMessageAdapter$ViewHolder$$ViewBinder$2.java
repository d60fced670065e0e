/*
 * Click listener on the whole message row that passes each click to the bound holder's
 * onItemClick, which opens the row's detail screen. Its debouncing base class drops rapid repeat
 * clicks.
 */
package com.talrevik.experttool.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommunityMessageAdapter$ViewHolder$$ViewBinder$2 extends DebouncingOnClickListener {
    final CommunityMessageAdapter$ViewHolder$$ViewBinder binder;
    final CommunityMessageAdapter.ViewHolder holder;

    CommunityMessageAdapter$ViewHolder$$ViewBinder$2(CommunityMessageAdapter$ViewHolder$$ViewBinder binder,
            CommunityMessageAdapter.ViewHolder viewHolder) {
        this.binder = binder;
        this.holder = viewHolder;
    }

    @Override
    public void doClick(View view) {
        this.holder.onItemClick();
    }
}
