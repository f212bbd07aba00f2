package com.evrinor.web.model.ResponseModel.complaint;

import java.io.Serializable;

/**
 * Complaint record. Parsed from the server; the app hands it on whole.
 */
public class RecordInfo implements Serializable {
    private String Id;
    private String AllegedShopName;
    private String Description;
    private int TerminalType;
}
