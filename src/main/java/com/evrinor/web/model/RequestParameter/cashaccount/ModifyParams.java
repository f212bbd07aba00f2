package com.evrinor.web.model.RequestParameter.cashaccount;

import java.io.Serializable;

/**
 * Request parameters, sent as JSON. No field of it is set by the app.
 */
public class ModifyParams implements Serializable {
}
