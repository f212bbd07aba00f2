package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.coupon.CouponInfo;
import com.evrinor.web.model.ResponseModel.coupon.UseCouponInfo;

import java.util.ArrayList;

/**
 * 优惠券
 * 
 * 
 */
public interface CouponApi{

    /**
     * 获取优惠券列表
     */
    public BaseEntry<ArrayList<CouponInfo>> listCoupons();

    /**
     * 获取优惠券使用详情
     * 
     * @param couponId
     */
    public BaseEntry<UseCouponInfo> getCouponUsage(String couponId);

    /**
     * 获取优惠券数量
     */
    public BaseEntry<Integer> getCouponCount();

    /**
     * 
     * 获取指定订单指定支付方式的可用优惠券列表
     * 
     * @param shopId 商户Id
     * @param orderId 订单Id
     * @param payType 支付方式类型
     */
    public BaseEntry<ArrayList<CouponInfo>> listAvailableCoupons(String shopId,
            String orderId, String payType);

}
