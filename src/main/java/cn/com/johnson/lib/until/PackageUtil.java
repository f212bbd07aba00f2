/*
 * Reads the package info of the app's own package with no extra flags; NameNotFoundException
 * passes to the caller.
 */
package cn.com.johnson.lib.until;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {

    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}
