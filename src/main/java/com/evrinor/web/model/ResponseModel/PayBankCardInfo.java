/*
 * Carries one bound card's id, account holder name, bank code and name, and card number, with two
 * integer codes for card type and CVV status. Only getters exist, so callers can read these values
 * but never change them.
 */
package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;

/**
 * Bank card bound for payments.
 */
public class PayBankCardInfo implements Serializable {
    private int Id;
    private String AccountName;
    private String BankCode;
    private String BankName;
    /**
     * The card number is kept as a String, exactly as received, not as a number.
     */
    private String CardNo;
    private int CardType;
    private int CVVStatus;

    public int getId() {
        return Id;
    }

    public String getAccountName() {
        return AccountName;
    }

    public String getBankCode() {
        return BankCode;
    }

    public String getBankName() {
        return BankName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public int getCardType() {
        return CardType;
    }

    public int getCVVStatus() {
        return CVVStatus;
    }
}
