/*
 * Declares red-packet calls: a nonce-bearing status lookup and paged flow listing.
 */
package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.redpacket.RedPacketFlows;

import java.util.ArrayList;

public interface RedPacketApi {

    BaseEntry<String> getRedPacketStatus(String key, String nonceStr);

    /**
     * Paging arguments come pageIndex first, then pageSize.
     */
    BaseEntry<ArrayList<RedPacketFlows>> listRedPacketFlows(int pageIndex, int pageSize);
}
