// Stand-in for FlycoRoundView's RoundTextView, which no registry serves.
package com.flyco.roundview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for FlycoRoundView's text view, which is not served: a text view on a rounded
 * background.
 */
public class RoundTextView extends TextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(16 * getResources().getDisplayMetrics().density);
        background.setColor(Color.rgb(30, 136, 229));
        setBackground(background);
        setTextColor(Color.WHITE);
    }
}
