package cn.com.johnson.lib.until;

import android.content.Context;

public class DisplayUtil {

    /**
     * Screen width in pixels, known once init has run; 0 before.
     */
    public static int screenWidth;

    public static void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
}
