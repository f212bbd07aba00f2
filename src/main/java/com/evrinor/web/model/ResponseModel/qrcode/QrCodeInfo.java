package com.evrinor.web.model.ResponseModel.qrcode;

import java.io.Serializable;

/**
 * Scanned code as the server knows it.
 */
public class QrCodeInfo implements Serializable {
    private int Type;

    public int getType() {
        return Type;
    }
}
