package com.evrinor.web.model.RequestParameter;

import java.io.Serializable;

/**
 * Page of the product list, sent as JSON.
 */
public class GetProductListParams implements Serializable {
    private int PageIndex;
    private int PageSize;

    public GetProductListParams(int pageIndex, int pageSize) {
        PageIndex = pageIndex;
        PageSize = pageSize;
    }
}
