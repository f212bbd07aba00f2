/*
 * Shared instance that checks for and launches the UnionPay app by asking the package manager for
 * a launch intent for its package name.
 */
package com.evrinor.web.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the UnionPay app, which is another program on the phone.
 */
public class UnionPayManager {

    private static final String PACKAGE_NAME = "com.unionpay";
    private static final UnionPayManager instance = new UnionPayManager();

    public static UnionPayManager getInstance() {
        return instance;
    }

    public boolean isAppInstalled(Context context) {
        // The app counts as installed only when the package manager returns a launch intent for
        // it. An installed app with no launchable activity also counts as absent.
        return context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME) != null;
    }

    /**
     * Precondition: isAppInstalled has returned true. Otherwise getLaunchIntentForPackage gives
     * null, and that null is passed to startActivity.
     */
    public void openApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
        activity.startActivity(intent);
    }
}
