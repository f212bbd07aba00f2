/*
 * Titled dialog whose content setUserInfo builds: a vertical layout with the user name and mobile
 * on one line and, below it, an image that QrCodeUtil makes from the user's QR code text. Each
 * call replaces the previous content view.
 */
package com.evrinor.dh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrinor.web.model.ResponseModel.user.UserCenterInfo;
import com.evrinor.web.util.QrCodeUtil;

/**
 * The account's name and mobile with its QR code.
 */
public class UserInfoDialog extends Dialog {

    public UserInfoDialog(Context context) {
        super(context);
        setTitle("我的二维码");
    }

    /**
     * userInfo must not be null; its getters are called directly.
     */
    public void setUserInfo(UserCenterInfo userInfo) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView nameView = new TextView(getContext());
        nameView.setText(userInfo.getUserName() + "  " + userInfo.getMobile());
        layout.addView(nameView);
        ImageView qrCodeView = new ImageView(getContext());
        qrCodeView.setImageBitmap(QrCodeUtil.createQrCode(userInfo.getQrCode(), null));
        layout.addView(qrCodeView);
        setContentView(layout);
    }
}
