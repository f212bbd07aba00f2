/*
 * Builds a vertical column of buttons, one for each entry in platforms. A tap creates a
 * WeChatShareHelper, passes it the image URL, title, description and link, and then closes the
 * dialog.
 */
package com.evrinor.web.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrinor.web.api.impl.WeChatShareHelper;

/**
 * Share panel: one button per platform of the "|"-separated list; "wxappmessage" shares the link
 * to a WeChat chat, "timeline" to WeChat Moments.
 */
public class ShareHelper extends Dialog {

    public ShareHelper(final Activity activity, final String title, final String imageUrl, final String description,
                       final String url, String platforms) {
        super(activity);
        setTitle("分享到");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The bar is escaped because split takes a regex; "wxappmessage|timeline" gives two
        // buttons, and an entry listed twice gives two buttons.
        for (final String platform : platforms.split("\\|")) {
            Button button = new Button(activity);
            // Only the exact string timeline counts as Moments; every other entry, including
            // unknown ones, gets the chat label and the chat share.
            button.setText(platform.equals("timeline") ? "朋友圈" : "微信好友");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeChatShareHelper helper = new WeChatShareHelper(activity);
                    if (platform.equals("timeline")) {
                        helper.shareLinkToTimeline(imageUrl, title, description, url);
                    } else {
                        helper.shareLinkToSession(imageUrl, title, description, url);
                    }
                    // Dismisses as soon as the share call returns, whatever that call did.
                    dismiss();
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
    }
}
