package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;

/**
 * Uploaded image, known by its server URL.
 */
public class UpImage implements Serializable {
    private String ServerUrl;

    public String getServerUrl() {
        return ServerUrl;
    }
}
