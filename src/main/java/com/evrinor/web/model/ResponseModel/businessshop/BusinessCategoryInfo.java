package com.evrinor.web.model.ResponseModel.businessshop;

import java.io.Serializable;

/**
 * Business category. Parsed from the server; the app hands it on whole.
 */
public class BusinessCategoryInfo implements Serializable {
    private int Id;
    private int ParentId;
    private String Name;
}
