package com.evrinor.web.model.RequestParameter;

import java.io.Serializable;

/**
 * Request parameters, sent as JSON. No field of it is set by the app.
 */
public class UpdateProductParams implements Serializable {
}
