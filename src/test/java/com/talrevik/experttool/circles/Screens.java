package com.talrevik.experttool.circles;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.talrevik.experttool.ServerTestBase;

import java.util.ArrayList;
import java.util.List;

/** What the circles and members tests do on the lists of their screens. */
public abstract class Screens extends ServerTestBase {

    protected static int count(UltimateRecyclerView list) {
        return ((UltimateViewAdapter) list.mRecyclerView.getAdapter()).getAdapterItemCount();
    }

    /** The row at this adapter position, with the list laid out this tall now; null when out of sight. */
    protected static View row(UltimateRecyclerView list, int position, int height) {
        RecyclerView.ViewHolder h = layOut(list.mRecyclerView, height).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    protected static View row(UltimateRecyclerView list, int position) {
        idle();
        return row(list, position, 8000);
    }

    protected static List<String> texts(View v, int... ids) {
        List<String> l = new ArrayList<>();
        for (int id : ids) l.add(((TextView) v.findViewById(id)).getText().toString());
        return l;
    }
}
