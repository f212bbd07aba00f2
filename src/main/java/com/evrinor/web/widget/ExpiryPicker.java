/*
 * Builds its content in code: a month wheel, a year wheel and an OK button in one LinearLayout.
 * Pressing OK hands both wheel values to the listener registered through setOnExpirySetListener.
 */
package com.evrinor.web.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Dialog that picks a card's expiry: a month and a year from this year on.
 */
public class ExpiryPicker extends Dialog {

    /**
     * Receives the month as 1 to 12 and the full four-digit year, not a two-digit one.
     */
    public interface OnExpirySetListener {
        void onExpirySet(int month, int year);
    }

    private OnExpirySetListener listener;

    public ExpiryPicker(Context context) {
        super(context);
        setTitle("有效期");
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        final NumberPicker yearPicker = new NumberPicker(context);
        // The year wheel runs from the device's current year to twenty years later, so a past year
        // cannot be picked.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker.setMinValue(year);
        yearPicker.setMaxValue(year + 20);
        Button okButton = new Button(context);
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the OK tap has no effect; with one it only reports the
                // values, and the dialog stays showing.
                if (listener != null) {
                    listener.onExpirySet(monthPicker.getValue(), yearPicker.getValue());
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        layout.addView(okButton);
        setContentView(layout);
    }

    public void setOnExpirySetListener(OnExpirySetListener listener) {
        this.listener = listener;
    }
}
