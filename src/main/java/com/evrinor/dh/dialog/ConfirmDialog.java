/*
 * Builds the dialog's view in code each time setContent is called: a vertical layout holding the
 * title, the message and a horizontal button row, which then becomes the content view. Buttons
 * share the row through zero width and weight 1, so one button fills the row and two split it in
 * half.
 */
package com.evrinor.dh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title above its message and one or two buttons; an empty cancel text leaves the cancel button out.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setContent(String title, String content, String okText, String cancelText,
                           View.OnClickListener okListener, View.OnClickListener cancelListener) {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels, so a density of 2 gives 32 px; the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        layout.addView(titleView);
        TextView contentView = new TextView(context);
        contentView.setText(content);
        layout.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        // With a null or empty cancel text only the OK button appears; when there is one, cancel
        // is added first and so sits on the left.
        if (cancelText != null && !cancelText.equals("")) {
            addButton(buttons, cancelText, cancelListener);
        }
        addButton(buttons, okText, okListener);
        layout.addView(buttons);
        setContentView(layout);
    }

    private void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        // The button does not close the dialog by itself; the listener has to dismiss it, as
        // HelpServiceActivity does.
        button.setOnClickListener(listener);
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
