/*
 * Describes one shop in the account centre: shop and user ids, name, logo, code, and integer codes
 * for status, merchant type and boss role, with a red-dot count. AccountCenterInfo lists these as
 * its Shops.
 */
package com.evrinor.web.model.ResponseModel.user;

import java.io.Serializable;

/**
 * Shop of the account centre, with the user's role in it.
 */
public class CenterShopInfo implements Serializable {
    private int ShopId;
    private int UserId;
    private String Name;
    private String Logo;
    private String Code;
    private int Status;
    private int MerchantType;
    private int IsBoss;
    private int RedDotCount;

    public int getShopId() {
        return ShopId;
    }

    public int getUserId() {
        return UserId;
    }

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return Logo;
    }

    public String getCode() {
        return Code;
    }

    public int getStatus() {
        return Status;
    }

    public int getMerchantType() {
        return MerchantType;
    }

    public int getIsBoss() {
        return IsBoss;
    }

    public int getRedDotCount() {
        return RedDotCount;
    }

    /**
     * This is the class's only setter. It changes the badge count on this copy alone, with no
     * reload of the account centre, and every other field stays as received.
     */
    public void setRedDotCount(int redDotCount) {
        RedDotCount = redDotCount;
    }
}
