/*
 * Describes the shop shown on the QR card: shop and user names, merchant type as text, avatar and
 * products page URL. UserDetailInfo holds one of these as its Shop field.
 */
package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;

/**
 * Shop shown on the shop QR card.
 */
public class User implements Serializable {
    private String ShopName;
    private String UserName;
    private String MerchantType;
    private String Avatar;
    private String ProductsUrl;

    public String getShopName() {
        return ShopName;
    }

    public String getUserName() {
        return UserName;
    }

    public String getMerchantType() {
        return MerchantType;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getProductsUrl() {
        return ProductsUrl;
    }
}
