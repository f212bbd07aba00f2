/*
 * Describes one dividend entry: its order, type and remark, the invitee's phone number, time as
 * text and an action code, with three amounts. Dividend, AfterTaxDividend and Tax are separate
 * fields, and nothing here works out one from the others.
 */
package com.evrinor.web.model.ResponseModel.dividend;

import java.io.Serializable;

/**
 * Detail of one dividend entry.
 */
public class DividendDetailInfo implements Serializable {
    private String OrderId;
    private String Remark;
    private String TypeName;
    private String InviteePhone;
    private String Time;
    /**
     * Each of the three doubles is returned exactly as received, so any display rounding is left
     * to the caller.
     */
    private double Dividend;
    private double AfterTaxDividend;
    private double Tax;
    private int ActionType;

    public String getOrderId() {
        return OrderId;
    }

    public String getRemark() {
        return Remark;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getInviteePhone() {
        return InviteePhone;
    }

    public String getTime() {
        return Time;
    }

    public double getDividend() {
        return Dividend;
    }

    public double getAfterTaxDividend() {
        return AfterTaxDividend;
    }

    public double getTax() {
        return Tax;
    }

    public int getActionType() {
        return ActionType;
    }
}
