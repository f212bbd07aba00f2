/*
 * Describes the signed-in merchant: user and shop ids, shop name and avatar, integer codes for
 * merchant type, shop level, identity status and pay-password status, the identity name, and a
 * nested User for the QR card. The shop name here and the one inside Shop are separate fields, and
 * nothing keeps them in step.
 */
package com.evrinor.web.model.ResponseModel.user;

import com.evrinor.web.model.ResponseModel.User;
import java.io.Serializable;

/**
 * The signed-in merchant, with the shop shown on its QR card.
 */
public class UserDetailInfo implements Serializable {
    private int UserId;
    private int ShopId;
    private String ShopName;
    private String Avatar;
    private int MerchantType;
    private int ShopLevel;
    private int IDStatus;
    private String IDName;
    private int PayPwdStatus;
    /**
     * This stays null unless the answer filled it, so check getShop before reading the QR card
     * shop.
     */
    private User Shop;

    public int getUserId() {
        return UserId;
    }

    public int getShopId() {
        return ShopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public int getMerchantType() {
        return MerchantType;
    }

    public int getShopLevel() {
        return ShopLevel;
    }

    public int getIDStatus() {
        return IDStatus;
    }

    public String getIDName() {
        return IDName;
    }

    public int getPayPwdStatus() {
        return PayPwdStatus;
    }

    public User getShop() {
        return Shop;
    }
}
