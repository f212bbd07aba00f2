/*
 * Holds one order for display. It has no setters, so only reflective decoding fills its fields,
 * and the orders tab reads all four to build a row.
 */
package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;

/**
 * Order in the shop's order list.
 */
public class CombOrderItemInfo implements Serializable {
    private String OrderNo;
    private double Amount;
    private String StatusName;
    private String CreateTime;

    public String getOrderNo() {
        return OrderNo;
    }

    public double getAmount() {
        return Amount;
    }

    public String getStatusName() {
        return StatusName;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
