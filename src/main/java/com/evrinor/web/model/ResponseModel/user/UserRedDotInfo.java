package com.evrinor.web.model.ResponseModel.user;

import java.io.Serializable;

/**
 * Counts behind the red dots of the main tabs.
 */
public class UserRedDotInfo implements Serializable {
    private int MenuHome;
    private int MenuOrder;
    private int MenuDevidend;

    public int getMenuHome() {
        return MenuHome;
    }

    public int getMenuOrder() {
        return MenuOrder;
    }

    public int getMenuDevidend() {
        return MenuDevidend;
    }
}
