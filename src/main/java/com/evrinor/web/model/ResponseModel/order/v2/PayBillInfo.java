package com.evrinor.web.model.ResponseModel.order.v2;

import java.io.Serializable;

/**
 * Bill behind a dividend: amount and confirm time.
 */
public class PayBillInfo implements Serializable {
    private double Amount;
    private String ConfirmTime;

    public double getAmount() {
        return Amount;
    }

    public String getConfirmTime() {
        return ConfirmTime;
    }
}
