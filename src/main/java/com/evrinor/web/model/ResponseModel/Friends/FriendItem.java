package com.evrinor.web.model.ResponseModel.Friends;

import java.io.Serializable;

/**
 * Server answer model. No field of it is read by the app.
 */
public class FriendItem implements Serializable {
}
