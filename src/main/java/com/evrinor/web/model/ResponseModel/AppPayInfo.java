package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;

/**
 * App payment: the amount, the pay info encoded in the QR code and the order it pays.
 */
public class AppPayInfo implements Serializable {
    private double Amount;
    private String PayInfo;
    private String OrderId;
    private String PayNo;

    public double getAmount() {
        return Amount;
    }

    public String getPayInfo() {
        return PayInfo;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getPayNo() {
        return PayNo;
    }
}
