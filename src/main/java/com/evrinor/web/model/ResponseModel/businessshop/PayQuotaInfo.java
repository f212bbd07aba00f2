package com.evrinor.web.model.ResponseModel.businessshop;

import java.io.Serializable;

/**
 * Merchant quota for a card. Parsed from the server; the app hands it on whole.
 */
public class PayQuotaInfo implements Serializable {
    private String CardId;
    private double Quota;
}
