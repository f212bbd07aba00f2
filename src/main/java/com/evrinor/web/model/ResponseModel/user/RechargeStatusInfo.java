package com.evrinor.web.model.ResponseModel.user;

import java.io.Serializable;

/**
 * Recharge status of the shop, with its products page.
 */
public class RechargeStatusInfo implements Serializable {
    private String ProductsUrl;

    public String getProductsUrl() {
        return ProductsUrl;
    }
}
