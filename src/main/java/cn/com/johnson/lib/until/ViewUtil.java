package cn.com.johnson.lib.until;

import android.view.View;

public class ViewUtil {

    /**
     * Looks up a child view by id and casts it to the type the caller assigns it to.
     */
    public static <T extends View> T findView(View root, int id) {
        return root.findViewById(id);
    }
}
