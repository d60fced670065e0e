// Stands in for com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder: the plain row holder of an UltimateViewAdapter.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder {
    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
    }
}
