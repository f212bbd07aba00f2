package com.evrinor.web.model.RequestParameter;

import java.io.Serializable;

/**
 * Page of the shop's order list, sent as JSON.
 */
public class GetOrderListParameter implements Serializable {
    private int PageIndex;
    private int PageSize;

    public GetOrderListParameter(int pageIndex, int pageSize) {
        PageIndex = pageIndex;
        PageSize = pageSize;
    }
}
