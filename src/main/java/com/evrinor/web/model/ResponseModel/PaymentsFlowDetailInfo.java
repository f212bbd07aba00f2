package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;

/**
 * Server answer model. No field of it is read by the app.
 */
public class PaymentsFlowDetailInfo implements Serializable {
}
