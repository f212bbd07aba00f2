package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.offlinepay.OrderVoucherInfo;

import java.util.ArrayList;

/**
 * 线下支付
 * 
 */
public interface OfflinePayApi {

    /**
     * 获取订单凭证列表
     * 
     * @param orderNo
     */
    public BaseEntry<ArrayList<OrderVoucherInfo>> listOrderVouchers(
            String orderNo);

    /**
     * 上传凭证
     * 
     * @param imgUrl
     * @param orderNo
     */
    public BaseEntry uploadVoucher(String imgUrl, String orderNo);

    /**
     * 审核凭证
     * 
     * @param opinion
     * @param remark
     * @param voucherId
     */
    public BaseEntry auditVoucher(String opinion, String remark,
            String voucherId);
    
    /**
     * 
     * 按状态获取订单凭证列表
     */
    public BaseEntry<ArrayList<OrderVoucherInfo>> listVouchersByStatus(
            String searchStatus);
}
