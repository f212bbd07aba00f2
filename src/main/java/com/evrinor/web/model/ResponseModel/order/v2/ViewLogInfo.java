package com.evrinor.web.model.ResponseModel.order.v2;

import java.io.Serializable;

/**
 * Server answer model. No field of it is read by the app.
 */
public class ViewLogInfo implements Serializable {
}
