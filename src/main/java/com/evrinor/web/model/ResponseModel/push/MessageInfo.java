/*
 * Holds one system message's title, content and time. The time stays server-formatted text and is
 * never parsed into a date here.
 */
package com.evrinor.web.model.ResponseModel.push;

import java.io.Serializable;

/**
 * System message.
 */
public class MessageInfo implements Serializable {
    private String Title;
    private String Content;
    private String Time;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getTime() {
        return Time;
    }
}
