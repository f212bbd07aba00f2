package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.qrcode.QrCodeInfo;

/**
 * 二维码
 * 
 */
public interface QrCodeApi {

    /**
     * 
     * 获取预览或收款码
     * 
     * @param checkData 数据
     * @param type 类型
     */
    public BaseEntry<QrCodeInfo> getQrCode(String checkData, String type);

}
