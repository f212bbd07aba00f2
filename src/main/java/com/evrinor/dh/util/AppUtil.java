/*
 * Keeps app-wide helpers: the version name read from the package info, and the protocol-accepted
 * flag stored as a boolean in the private "app" shared preferences.
 */
package com.evrinor.dh.util;

import android.content.Context;

import cn.com.johnson.lib.until.PackageUtil;

public class AppUtil {

    private static final String PROTOCOL_ACCEPTED = "protocol_accepted";

    public static String getVersionName(Context context) {
        try {
            return PackageUtil.getPackageInfo(context).versionName;
        } catch (Exception e) {
            // Any failure yields an empty string instead of an exception.
            return "";
        }
    }

    /**
     * The protocol dialog shows until the user has accepted it once.
     */
    public static boolean needShowProtocol(Context context) {
        return !context.getSharedPreferences("app", Context.MODE_PRIVATE).getBoolean(PROTOCOL_ACCEPTED, false);
    }

    public static void setProtocolAccepted(Context context) {
        // apply writes to disk later, but the in-memory value is visible to needShowProtocol at
        // once.
        context.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putBoolean(PROTOCOL_ACCEPTED, true).apply();
    }
}
