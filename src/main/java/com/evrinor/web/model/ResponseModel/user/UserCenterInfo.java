/*
 * Holds the signed-in account's user name, mobile number, avatar and QR code value as text.
 * AccountCenterInfo pairs one of these with the account's shops.
 */
package com.evrinor.web.model.ResponseModel.user;

import java.io.Serializable;

/**
 * Account of the signed-in user.
 */
public class UserCenterInfo implements Serializable {
    private String UserName;
    private String Mobile;
    private String Avatar;
    private String QrCode;

    public String getUserName() {
        return UserName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getQrCode() {
        return QrCode;
    }
}
