/*
 * Holds the id and title of one help entry as text, readable only through its getters.
 */
package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;

/**
 * Entry of the help centre.
 */
public class HelpInfo implements Serializable {
    private String Id;
    private String Title;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }
}
