/*
 * Static shortcuts that show a short or a long toast by passing the context and message straight
 * to MessageUtil.
 */
package com.evrinor.web.util;

import android.content.Context;

import cn.com.johnson.lib.until.MessageUtil;

public class ToastUtil {

    public static void showToast(Context context, String message) {
        MessageUtil.showToast(context, message);
    }

    public static void showLongToast(Context context, String message) {
        MessageUtil.showLongToast(context, message);
    }
}
