package com.evrinor.web.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Adds a card the same way as AddPayBankCardActivity, for a caller that waits for the result.
 */
public class AddBackCardActivity extends AddPayBankCardActivity {

    public static void launchForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddBackCardActivity.class), requestCode);
    }
}
