/*
 * Builds a blue title bar in code rather than from a layout. The constructor creates three white
 * TextViews through addText and keeps them in final fields. After that, the public setters only
 * change the text, visibility or click handling of those children.
 */
package com.evrinor.web.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a back button that closes the screen, the title given as android:text, and a menu
 * button on the right, hidden until a screen shows it.
 */
public class CustomButtonTop extends RelativeLayout {

    private final TextView titleView;
    private final TextView backButton;
    private final TextView menuButton;

    public CustomButtonTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Twelve density-independent pixels converted to pixels, e.g. 24 on a screen with density
        // 2.0; the same value pads all four sides.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.rgb(30, 136, 229));
        setPadding(padding, padding, padding, padding);
        // Only android:text is read; index 0 of the result is that attribute, and getString gives
        // null when the layout leaves it out.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView = addText(array.getString(0), CENTER_IN_PARENT);
        // Recycled only after the title has been read, because a recycled TypedArray may not be
        // read again.
        array.recycle();
        titleView.setTextSize(18);
        backButton = addText("返回", ALIGN_PARENT_LEFT);
        menuButton = addText("", ALIGN_PARENT_RIGHT);
        menuButton.setVisibility(GONE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished only when the view was inflated with an Activity context;
                // with any other context a back tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * Adds one wrap-content child placed by the given parent rule and centred vertically, so the
     * three children share one row at the left, centre and right.
     */
    private TextView addText(String text, int rule) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        addView(view, params);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackBtnVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button also gives up its space in the row.
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMenuBtnVisible(boolean visible) {
        menuButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMenuButtonText(String text) {
        menuButton.setText(text);
    }

    public void setMenuClickListener(OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }
}
