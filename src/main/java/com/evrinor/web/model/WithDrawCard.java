package com.evrinor.web.model;

import java.io.Serializable;

/**
 * Card that withdrawals are paid to, with the balance that can be withdrawn.
 */
public class WithDrawCard implements Serializable {
    private String Id;
    private String BankName;
    private String CardNo;
    private double Balance;

    public String getId() {
        return Id;
    }

    public String getBankName() {
        return BankName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public double getBalance() {
        return Balance;
    }
}
