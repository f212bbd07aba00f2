/*
 * Describes one coupon: its id, name and face amount, the minimum payment it needs, and a validity
 * window as server-formatted strings, with integer codes for state and lock. UseCouponInfo splits
 * lists of these into usable and unusable coupons.
 */
package com.evrinor.web.model.ResponseModel.coupon;

import java.io.Serializable;

/**
 * Coupon of the user.
 */
public class CouponInfo implements Serializable {
    private String Id;
    private String Name;
    private double Amount;
    private double MinAmount;
    private String StartTime;
    private String EndTime;
    private int State;
    private int Locked;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public double getAmount() {
        return Amount;
    }

    public double getMinAmount() {
        return MinAmount;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public int getState() {
        return State;
    }

    public int getLocked() {
        return Locked;
    }
}
