package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;

/**
 * Today's figures of the shop, as text the server formats.
 */
public class MicroStaticsticsInfo implements Serializable {
    private String TodayAmount;
    private String TodayOrderCount;
    private String TodayGuestCount;

    public String getTodayAmount() {
        return TodayAmount;
    }

    public String getTodayOrderCount() {
        return TodayOrderCount;
    }

    public String getTodayGuestCount() {
        return TodayGuestCount;
    }
}
