// Stands in for com.bigkoo.pickerview.OptionsPickerView: a dialog with two linked wheels (the second lists the options of the first's choice).
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final AlertDialog dialog;
    private final NumberPicker wheel1, wheel2;
    private ArrayList<T> options1;
    private ArrayList<ArrayList<T>> options2;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel2, options2.get(newVal), 0);
            }
        });
        dialog = new AlertDialog.Builder(context).setView(wheels).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null)
                            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0);
                    }
                }).create();
    }

    private static <T> void fill(NumberPicker wheel, List<T> options, int selected) {
        String[] labels = new String[Math.max(1, options.size())];
        labels[0] = "";
        for (int i = 0; i < options.size(); i++)
            labels[i] = String.valueOf(options.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(selected);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    /** The second wheel shows options2.get(i) for the first wheel's choice i (the wheels are always linked). */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        setSelectOptions(0, 0);
    }

    public void setCyclic(boolean cyclic) {
        wheel1.setWrapSelectorWheel(cyclic);
        wheel2.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option1, int option2) {
        if (options1 == null)
            return;
        fill(wheel1, options1, option1);
        fill(wheel2, options2.get(option1), option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
