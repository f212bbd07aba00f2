package com.evrinor.web.model.ResponseModel.user;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Account centre: the account and the shops it belongs to.
 */
public class AccountCenterInfo implements Serializable {
    private UserCenterInfo Account;
    private ArrayList<CenterShopInfo> Shops;

    public UserCenterInfo getAccount() {
        return Account;
    }

    public ArrayList<CenterShopInfo> getShops() {
        return Shops;
    }
}
