package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;

/**
 * Pay channel a card is bound to.
 */
public class PayChannelInfo implements Serializable {
    private String PayChannelId;

    public String getPayChannelId() {
        return PayChannelId;
    }
}
