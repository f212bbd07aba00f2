package com.evrinor.web.model.ResponseModel.businessshop;

import java.io.Serializable;

/**
 * Business shop. Parsed from the server; the app hands it on whole.
 */
public class BusinessShopInfo implements Serializable {
    private int Id;
    private int CategoryId;
    private String Name;
    private String Img;
}
