/*
 * Holds the inviting shop's user id, name, avatar and mobile number, all readable only through
 * getters.
 */
package com.evrinor.web.model.ResponseModel.user;

import java.io.Serializable;

/**
 * Shop that invited the user.
 */
public class InviterInfo implements Serializable {
    private int UserId;
    private String Name;
    private String Avatar;
    private String Mobile;

    public int getUserId() {
        return UserId;
    }

    public String getName() {
        return Name;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getMobile() {
        return Mobile;
    }
}
