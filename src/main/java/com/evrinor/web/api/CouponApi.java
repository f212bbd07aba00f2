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
     * @param amount
     */
    public BaseEntry<UseCouponInfo> getCouponUsage(String amount);

    /**
     * 获取优惠券数量
     */
    public BaseEntry<Integer> getCouponCount();

    /**
     * 
     * 获取指定状态的优惠券列表
     * 
     * @param state 状态
     * @param pageindex 当前页序
     * @param pageSize 页面记录数
     */
    public BaseEntry<ArrayList<CouponInfo>> listAvailableCoupons(String state,
            String pageindex, String pageSize);

}
