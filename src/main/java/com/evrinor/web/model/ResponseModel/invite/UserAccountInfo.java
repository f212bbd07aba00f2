package com.evrinor.web.model.ResponseModel.invite;

import java.io.Serializable;

/**
 * Invited account. Parsed from the server; the app hands it on whole.
 */
public class UserAccountInfo implements Serializable {
    private int UserId;
    private String Mobile;
}
