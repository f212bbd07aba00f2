package com.evrinor.web.model.ResponseModel.coupon;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Coupons for a payment: those usable for its amount and those not.
 */
public class UseCouponInfo implements Serializable {
    private ArrayList<CouponInfo> Able;
    private ArrayList<CouponInfo> Disable;

    public ArrayList<CouponInfo> getAble() {
        return Able;
    }

    public ArrayList<CouponInfo> getDisable() {
        return Disable;
    }
}
