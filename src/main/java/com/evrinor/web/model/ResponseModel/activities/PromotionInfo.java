package com.evrinor.web.model.ResponseModel.activities;

import java.io.Serializable;

/**
 * Marketing promotion. Parsed from the server; the app hands it on whole.
 */
public class PromotionInfo implements Serializable {
    private int Id;
    private String Name;
}
