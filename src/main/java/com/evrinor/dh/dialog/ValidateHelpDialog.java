/*
 * Alert with a title, one message and a single positive button; the null listener means the button
 * only closes the dialog.
 */
package com.evrinor.dh.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Explains where the card's expiry date is found.
 */
public class ValidateHelpDialog extends AlertDialog {

    public ValidateHelpDialog(Context context) {
        super(context);
        setTitle("有效期说明");
        setMessage("有效期印在信用卡正面，格式为 月/年（MM/YY）。");
        setButton(BUTTON_POSITIVE, "我知道了", (DialogInterface.OnClickListener) null);
    }
}
