package com.evrinor.web.model.ResponseModel.offlinepay;

import java.io.Serializable;

/**
 * Server answer model. No field of it is read by the app.
 */
public class OrderVoucherInfo implements Serializable {
}
