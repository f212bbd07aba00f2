package com.evrinor.web.model.ResponseModel.invite;

import java.io.Serializable;

/**
 * Invited shop. Parsed from the server; the app hands it on whole.
 */
public class ImmediateShopInfo implements Serializable {
    private int ShopId;
    private String Name;
}
