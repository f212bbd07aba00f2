/*
 * Describes a shop's credential account: id, name, logo, address and phone, integer codes for
 * merchant type, shop status and credential status, and a count of new staff. Name and logo have
 * setters, so they can be updated on this copy; every other field stays as the server sent it.
 */
package com.evrinor.web.model.ResponseModel.user;

import java.io.Serializable;

/**
 * Credential account of a shop: profile, status and credential status.
 */
public class CredentialUserShopInfo implements Serializable {
    private int ShopId;
    private String ShopName;
    private String Logo;
    private String Address;
    private String Phone;
    private int MerchantType;
    private int Status;
    private int CredentialsStatus;
    private int NewStaffCount;

    public int getShopId() {
        return ShopId;
    }

    public String getShopName() {
        return ShopName;
    }

    /**
     * Sets this object's field only. Nothing here sends the new name to the server.
     */
    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getAddress() {
        return Address;
    }

    public String getPhone() {
        return Phone;
    }

    public int getMerchantType() {
        return MerchantType;
    }

    public int getStatus() {
        return Status;
    }

    public int getCredentialsStatus() {
        return CredentialsStatus;
    }

    public int getNewStaffCount() {
        return NewStaffCount;
    }
}
