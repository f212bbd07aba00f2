package com.evrinor.dh.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Explains where the card's security code (CVV) is found.
 */
public class CvvHelpDialog extends AlertDialog {

    public CvvHelpDialog(Context context) {
        super(context);
        setTitle("安全码说明");
        setMessage("安全码是印在信用卡背面签名栏的最后3位数字。");
        setButton(BUTTON_POSITIVE, "我知道了", (DialogInterface.OnClickListener) null);
    }
}
