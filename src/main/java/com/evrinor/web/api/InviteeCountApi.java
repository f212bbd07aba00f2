/*
 * Declares one call whose BaseEntry carries an Integer count.
 */
package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;

/**
 * 新邀友
 */
public interface InviteeCountApi {

    public BaseEntry<Integer> getNewInviteeCount();
}
