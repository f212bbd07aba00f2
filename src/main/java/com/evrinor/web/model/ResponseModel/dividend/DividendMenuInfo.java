package com.evrinor.web.model.ResponseModel.dividend;

import java.io.Serializable;

/**
 * Dividend menu entry. Parsed from the server; the app hands it on whole.
 */
public class DividendMenuInfo implements Serializable {
    private int Id;
    private String Name;
}
