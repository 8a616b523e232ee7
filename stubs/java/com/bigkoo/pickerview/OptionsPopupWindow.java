package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * Stand-in for the picker library's options popup, which is not served: one list, or a second
 * list that follows the row chosen in the first.
 */
public class OptionsPopupWindow extends PickerPopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private NumberPicker first;
    private NumberPicker second;
    private ArrayList<ArrayList<String>> linked;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
    }

    public void setPicker(ArrayList<String> options) {
        wheels.removeAllViews();
        first = addWheel(0, 0);
        setLabels(first, options.toArray(new String[0]));
        second = null;
        linked = null;
    }

    /**
     * With linkage, the second wheel shows the list at the first wheel's row.
     */
    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2,
                          boolean linkage) {
        setPicker(options1);
        second = addWheel(0, 0);
        setLabels(second, options2.get(0).toArray(new String[0]));
        if (linkage) {
            linked = options2;
            first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    follow(newVal);
                }
            });
        }
    }

    private void follow(int row) {
        if (linked != null) {
            setLabels(second, linked.get(row).toArray(new String[0]));
        }
    }

    /**
     * A row outside the list selects the first row.
     */
    public void setSelectOptions(int option1) {
        int row = option1 < 0 || option1 > first.getMaxValue() ? 0 : option1;
        first.setValue(row);
        follow(row);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            // The third value is always 0 because this stub builds at most two wheels, while the
            // library can show three.
            listener.onOptionsSelect(first.getValue(), second != null ? second.getValue() : 0, 0);
        }
    }
}
