/*
 * Gives both popups a row of NumberPicker wheels under a single confirm button that reports
 * through onConfirm and then dismisses; the library's popups also carry a cancel button, which
 * this stub lacks.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * Part of the stand-in for the picker library, which is not served: a popup holding a row of
 * NumberPickers under a confirm button that reports the choice and closes the popup.
 */
abstract class PickerPopupWindow extends PopupWindow {

    protected final LinearLayout wheels;

    PickerPopupWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
                dismiss();
            }
        });
        LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        right.gravity = Gravity.RIGHT;
        content.addView(confirm, right);
        wheels = new LinearLayout(context);
        content.addView(wheels);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
    }

    protected NumberPicker addWheel(int min, int max) {
        NumberPicker wheel = new NumberPicker(wheels.getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Shows the labels on the wheel, keeping its value in range.
     */
    protected static void setLabels(NumberPicker wheel, String[] labels) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        wheel.setDisplayedValues(labels.length > 0 ? labels : null);
    }

    protected abstract void onConfirm();
}
