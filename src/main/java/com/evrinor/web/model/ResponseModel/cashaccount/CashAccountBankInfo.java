package com.evrinor.web.model.ResponseModel.cashaccount;

import java.io.Serializable;

/**
 * Server answer model. No field of it is read by the app.
 */
public class CashAccountBankInfo implements Serializable {
}
