package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;

import java.util.ArrayList;

/**
 * 红点
 */
public interface RedDotApi {

    /**
     * Reports the red dots of the given menus as seen, so the server clears their counts.
     */
    public BaseEntry getRedDot(ArrayList<Integer> menus);
}
