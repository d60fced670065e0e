/*
 * Builds a vertical, scrollable column of checkable one-character label buttons from the alphabet
 * attribute and keeps it in step with a RecyclerView. The constructor reads the attributes, then
 * places a LinearLayout inside a ScrollView and fills it with one LabelButton per label, each
 * tagged with its index. attachRecyclerView must run before any label is clicked, because the
 * click listener asks the adapter whether a label has items. It installs a layout manager and a
 * scroll listener that silently move the checked label as the list moves, plus a select listener
 * that scrolls the list when a label is picked. Both paths share currentIndex and the buttons'
 * checked states.
 */
package com.talrevik.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talrevik.common.R;

import java.util.ArrayList;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class SideAlphabetView extends FrameLayout {
    private final Logger logger = LoggerFactory.getLogger();
    /**
     * Labels in alphabet order; an index into this array is also the index into labelButtons and
     * the value stored as each button's tag.
     */
    private String[] labels;
    private ColorStateList textColor;
    private int textSize;
    private boolean autoPadding;
    private int paddingVertical;
    private int paddingHorizontal;

    private ArrayList<LabelButton> labelButtons;
    private ScrollView scrollView;
    private LinearLayout labelContainer;
    /**
     * Index of the checked label, or -1 before the first selection; both selectPosition and the
     * click listener update it.
     */
    private int currentIndex = -1;
    private OnLabelSelectListener labelSelectListener;
    private OnLabelButtonClickListener labelClickListener;
    /**
     * Created in attachRecyclerView and read by the scroll listener to find the visible item
     * positions.
     */
    LinearLayoutManager layoutManager;
    Adapter adapter;
    private RecyclerView recyclerView;

    public SideAlphabetView(Context context) {
        this(context, null);
    }

    public SideAlphabetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideAlphabetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes must run first, because the loop below takes its label count, padding,
        // text colour and size from the fields it sets.
        readAttributes(context, attrs, defStyleAttr);
        labelClickListener = new OnLabelButtonClickListener();

        scrollView = new ScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView);

        labelContainer = new LinearLayout(context);
        labelContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        labelContainer.setOrientation(LinearLayout.VERTICAL);
        labelContainer.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        scrollView.addView(labelContainer);

        LabelButton button;
        labelButtons = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            button = new LabelButton(context);
            button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            button.setText(label);
            button.setTextColor(textColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The tag holds the label's index, which OnLabelButtonClickListener casts back to find
            // the label and the button.
            button.setTag(i);
            button.setOnClickListener(labelClickListener);
            labelButtons.add(button);
            labelContainer.addView(button);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SideAlphabetView, defStyleAttr, 0);
        String alphabet = null;

        int indexCount = attributes.getIndexCount();
        // Only attributes actually present are visited, so unset ones keep their field defaults of
        // false, 0 or null.
        for (int i = 0; i < indexCount; i++) {
            int attr = attributes.getIndex(i);
            if (attr == R.styleable.SideAlphabetView_sav_alphabet) {
                alphabet = attributes.getString(attr);
            } else if (attr == R.styleable.SideAlphabetView_sav_auto_padding_vertical) {
                autoPadding = attributes.getBoolean(attr, false);
            } else if (attr == R.styleable.SideAlphabetView_sav_padding_vertical) {
                paddingVertical = attributes.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.SideAlphabetView_sav_padding_horizontal) {
                paddingHorizontal = attributes.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.SideAlphabetView_sav_textSize) {
                textSize = attributes.getDimensionPixelSize(attr, -1);
            } else if (attr == R.styleable.SideAlphabetView_sav_textColor) {
                textColor = attributes.getColorStateList(attr);
            }
        }
        attributes.recycle();

        // Every character of the alphabet attribute becomes one label.
        char[] chars = alphabet.toCharArray();
        // For an alphabet of "#AB" this yields the labels "#", "A" and "B".
        labels = new String[chars.length];
        for (int i = 0; i < chars.length; i++) {
            labels[i] = String.valueOf(chars[i]);
        }
    }

    public String[] getLabels() {
        return labels;
    }

    /**
     * Linear search that returns the first matching index; an unknown label throws rather than
     * returning -1, so the list listeners that call it pass that exception on if the adapter
     * reports a label outside the alphabet.
     */
    private int indexOfLabel(String label) {
        int index = -1;
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(label)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            throw new IllegalArgumentException("Label '" + label + "' not found in alphabet");
        }
        return index;
    }

    /**
     * Hands the labels to the adapter, then wires the list. Each call adds another item decoration
     * and scroll listener to the list.
     */
    public void attachRecyclerView(Context context, RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration, Adapter adapter) {
        this.recyclerView = recyclerView;
        layoutManager = new LinearLayoutManager(context) {
            // Keeps the highlighted label in step with the list after a layout pass.
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // The label is recomputed only after a structural change with a non-empty list.
                // The first fully visible item is preferred, and the first partly visible one is
                // used when no item fits fully.
                if (state.didStructureChange() && state.getItemCount() > 0) {
                    int position = findFirstCompletelyVisibleItemPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        position = findFirstVisibleItemPosition();
                    }
                    if (position != RecyclerView.NO_POSITION) {
                        String label = SideAlphabetView.this.adapter.getLabelForPosition(position);
                        // A silent selection checks the matching button without calling the select
                        // listener, so the list is not scrolled again in response to its own
                        // layout.
                        setCurrentLabelSilently(label);
                    }
                }
            }
        };
        this.adapter = adapter;
        this.adapter.setLabels(labels);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addItemDecoration(itemDecoration);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Zero vertical movement is ignored; otherwise the label of the first visible item
                // becomes checked, again silently.
                if (dy == 0) {
                    return;
                }
                int position = layoutManager.findFirstVisibleItemPosition();
                String label = SideAlphabetView.this.adapter.getLabelForPosition(position);
                setCurrentLabelSilently(label);
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // When scrolling stops at the last item, select that item's label.
                if (newState == 0) {
                    // A newState of 0 is the idle state. onScrolled only reads the first visible
                    // item, so a last section shorter than the screen would otherwise never be
                    // checked.
                    int position = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (position == SideAlphabetView.this.adapter.getItemCount() - 1) {
                        String label = SideAlphabetView.this.adapter.getLabelForPosition(position);
                        setCurrentLabelSilently(label);
                    }
                }
            }
        });

        // Every non-silent selection, whether from a click or from setCurrentLabel, scrolls the
        // list to that label's item.
        setOnLabelSelectListener((position, label, oldPosition, oldLabel) -> scrollToLabel(position, label, oldPosition, oldLabel));
    }

    private void scrollToLabel(int position, String label, int oldPosition, String oldLabel) {
        // Only the label is used. The adapter maps it to an item position, and an offset of 0 puts
        // that item at the top edge of the list.
        int target = adapter.getPositionForLabel(label);

        if (target != Adapter.NOT_FOUND) {
            layoutManager.scrollToPositionWithOffset(target, 0);
        }
    }


    private void setOnLabelSelectListener(OnLabelSelectListener labelListener) {
        labelSelectListener = labelListener;
    }

    /**
     * Public selection notifies the select listener, so after attachRecyclerView it also scrolls
     * the list; an out-of-range index throws in selectPosition.
     */
    public void setCurrentLabel(int index) {
        selectPosition(index, false);
    }

    public void setCurrentLabel(String label) {
        setCurrentLabel(indexOfLabel(label));
    }

    private void setCurrentLabelSilently(int indx) {
        selectPosition(indx, true);
    }

    private void setCurrentLabelSilently(String label) {
        int idx = indexOfLabel(label);
        selectPosition(idx, true);
    }

    private void selectPosition(int position, boolean silently) {
        // Valid indexes run from 0 to labels.length - 1; with 27 labels, an index of 27 throws
        // with the message "between 0 and 26".
        if (position < 0 || position >= labels.length) {
            throw new IllegalArgumentException("Value of 'position' should between 0 and " + (labels.length - 1));
        }
        String currentLabel = String.valueOf(labels[position]);
        int oldPosition = currentIndex;
        String oldLabel = oldPosition != -1 ? labels[currentIndex] : null;
        // Example: moving from 2 to 5 unchecks button 2, checks button 5 and sets currentIndex to
        // 5. Selecting the current index again changes no checked state.
        if (oldPosition != -1 && oldPosition != position) {
            labelButtons.get(oldPosition).setChecked(false);
        }
        if (oldPosition != position) {
            labelButtons.get(position).setChecked(true);
        }
        currentIndex = position;
        if (!silently && labelSelectListener != null) {
            labelSelectListener.onLabelSelected(currentIndex, currentLabel, oldPosition, oldLabel);
        }
    }

    interface OnLabelSelectListener {
        void onLabelSelected(int position, String label, int oldPosition, String oldLabel);
    }

    /**
     * Repeats the steps of selectPosition, but first rejects labels the adapter has no item for,
     * and it always notifies the listener.
     */
    private class OnLabelButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            String label = labels[position];
            // Labels without a matching list item cannot be selected.
            if (adapter.getPositionForLabel(label) == Adapter.NOT_FOUND) {
                ((LabelButton) v).setChecked(false);
                return;
            }

            int oldPosition = currentIndex;
            String oldLabel = oldPosition != -1 ? labels[currentIndex] : null;
            if (oldPosition != -1 && oldPosition != position) {
                labelButtons.get(oldPosition).setChecked(false);
            }
            if (oldPosition != position) {
                labelButtons.get(position).setChecked(true);
            }
            currentIndex = position;
            if (labelSelectListener != null) {
                labelSelectListener.onLabelSelected(position, label, oldPosition, oldLabel);
            }
        }
    }

    /**
     * Has no drawable of its own; its checked state is what the ColorStateList text colour set in
     * the constructor can respond to.
     */
    private static class LabelButton extends CompoundButton {
        public LabelButton(Context context) {
            super(context);
        }

        public LabelButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LabelButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        // A checked label stays checked when it is clicked again.
        @Override
        public void toggle() {
            if (!isChecked()) {
                super.toggle();
            }
        }
    }

    /**
     * Subclasses map between list positions and labels in both directions. A NOT_FOUND result from
     * getPositionForLabel disables that label on click and skips scrolling.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public static final int NOT_FOUND = -1;

        public abstract int getPositionForLabel(String label);

        public abstract void setLabels(String[] labels);

        /**
         * Must return a string present in the alphabet, because the result is passed to
         * indexOfLabel, which throws for unknown labels.
         */
        public abstract String getLabelForPosition(int position);
    }


}
