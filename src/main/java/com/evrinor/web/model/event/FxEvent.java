package com.evrinor.web.model.event;

import com.evrinor.web.model.ResponseModel.invite.ShareInfo;

/**
 * Posted on the event bus to share content from the main screen.
 */
public class FxEvent {
    private final ShareInfo info;

    public FxEvent(ShareInfo info) {
        this.info = info;
    }

    public ShareInfo getInfo() {
        return info;
    }
}
