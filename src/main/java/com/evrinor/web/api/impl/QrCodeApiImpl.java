/*
 * Asks /QrCode/GetQrCode for a QR code from the given check data and type, and returns the reply
 * with its Data decoded as QrCodeInfo through a TypeToken.
 */
package com.evrinor.web.api.impl;

import com.google.gson.reflect.TypeToken;
import com.evrinor.web.api.QrCodeApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.qrcode.QrCodeInfo;

/**
 * 二维码 Api 实现
 */
public class QrCodeApiImpl extends BaseApi implements QrCodeApi {

    @Override
    public BaseEntry<QrCodeInfo> getQrCode(String checkData, String type) {
        return request("/QrCode/GetQrCode", params("checkData", checkData, "type", type), new TypeToken<BaseEntry<QrCodeInfo>>() {
        }.getType());
    }
}
