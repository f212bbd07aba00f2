/*
 * Shows the text as a toast with a short or a long duration; each call makes a new toast from the
 * given context.
 */
package cn.com.johnson.lib.until;

import android.content.Context;
import android.widget.Toast;

public class MessageUtil {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
