/*
 * Holds what a share shows: title, description, icon URL and target link. FxEvent carries one on
 * the event bus.
 */
package com.evrinor.web.model.ResponseModel.invite;

import java.io.Serializable;

/**
 * Content of a share: title, description, icon and link.
 */
public class ShareInfo implements Serializable {
    private String Title;
    private String Desc;
    private String ImgUrl;
    private String Url;

    public String getTitle() {
        return Title;
    }

    public String getDesc() {
        return Desc;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getUrl() {
        return Url;
    }
}
