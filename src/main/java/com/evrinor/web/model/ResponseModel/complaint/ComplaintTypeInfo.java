/*
 * Pairs a complaint type's text id with its display name, both readable only through getters.
 */
package com.evrinor.web.model.ResponseModel.complaint;

import java.io.Serializable;

/**
 * Kind of complaint.
 */
public class ComplaintTypeInfo implements Serializable {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
