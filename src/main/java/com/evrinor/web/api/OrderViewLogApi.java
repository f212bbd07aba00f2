package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.OrderInfo;
import com.evrinor.web.model.ResponseModel.order.v2.ViewLogInfo;

import java.util.ArrayList;

/**
 * 订单查看日志
 * 
 */
public interface OrderViewLogApi {

    /**
     * 根据订单编号查询商户订单数据
     * 
     * @param orderNo 订单编号
     * @param type 订单类型
     */
    public BaseEntry<OrderInfo> queryOrder(String createUserId, String orderNo,
            String type, String mobi, String verifyCode);

    /**
     * 查看记录
     * 
     * @param orderNo 订单编号
     * @param logUserId
     */
    public BaseEntry<ArrayList<ViewLogInfo>> listViewLogs(String orderNo,
            String logUserId);
}
