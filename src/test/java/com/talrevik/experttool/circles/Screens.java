package com.talrevik.experttool.circles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.talrevik.experttool.R;
import com.talrevik.experttool.ServerTestBase;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the circles and members tests do on the screens, as the user does it. */
public abstract class Screens extends ServerTestBase {

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static long circle(String owner, String name, int visibility) {
        return server.act(owner, "/investment/addInvestment", "name", name, "type", 0, "visibility", visibility).getLongValue("investmentId");
    }

    /** Waits for the next intent the activity starts. */
    protected static Intent started(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the next screen the activity starts, which must be of this class. */
    protected static Intent next(Activity a, Class<?> screen) {
        Intent i = started(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    protected static int count(UltimateRecyclerView list) {
        return ((UltimateViewAdapter) list.mRecyclerView.getAdapter()).getAdapterItemCount();
    }

    /** The row at this adapter position, with the list laid out this tall now; null when out of sight. */
    protected static View row(UltimateRecyclerView list, int position, int height) {
        RecyclerView rv = list.mRecyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, height);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    protected static View row(UltimateRecyclerView list, int position) {
        idle();
        return row(list, position, 8000);
    }

    /** The sticky header text drawn above this position. */
    protected static String header(UltimateRecyclerView list, int position) {
        StickyRecyclerHeadersAdapter ad = (StickyRecyclerHeadersAdapter) list.mRecyclerView.getAdapter();
        RecyclerView.ViewHolder h = ad.onCreateHeaderViewHolder(list.mRecyclerView);
        ad.onBindHeaderViewHolder(h, position);
        return ((TextView) h.itemView.findViewById(R.id.stick_text)).getText().toString();
    }

    /** Pulls the list down, as the user does to refresh. */
    protected static void refresh(UltimateRecyclerView list) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.getChildAt(0))).onRefresh();
    }

    protected static List<String> texts(View v, int... ids) {
        List<String> l = new ArrayList<>();
        for (int id : ids) l.add(((TextView) v.findViewById(id)).getText().toString());
        return l;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap; ButterKnife's click listeners take the next tap only after the main looper has run. */
    protected static void click(View v) {
        assertTrue(v.performClick());
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Types key by key through the input connection, as the keyboard does. */
    protected static void type(Activity a, int id, String s) {
        InputConnection ic = ((EditText) a.findViewById(id)).onCreateInputConnection(new EditorInfo());
        for (char c : s.toCharArray()) ic.commitText(String.valueOf(c), 1);
        idle();
    }

    /** Taps the toolbar's menu item. */
    protected static void menu(Activity a, int item) {
        assertTrue(((Toolbar) a.findViewById(R.id.title_bar)).getMenu().performIdentifierAction(item, 0));
        idle();
    }

    /** Taps the positive button of the dialog on top. */
    protected static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }
}
