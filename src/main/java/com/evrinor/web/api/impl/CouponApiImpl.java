/*
 * Reads coupon data for the current user: stored coupons by state, newly received coupons, coupons
 * usable for a given amount, and the usable count. Each method sends string parameters through the
 * inherited sendRequest, logs the reply, and parses it into a BaseEntry whose payload type is
 * fixed by a TypeToken. No state is kept between calls.
 */
package com.evrinor.web.api.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrinor.web.api.CouponApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.coupon.CouponInfo;
import com.evrinor.web.model.ResponseModel.coupon.UseCouponInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 优惠卷Api实现
 */

public class CouponApiImpl extends BaseApi implements CouponApi {

    /**
     * 我的优惠券列表
     */
    @Override
    public BaseEntry<ArrayList<CouponInfo>> listAvailableCoupons(String state, String pageindex,
                                                                 String pageSize) {
        RequestParams params = new RequestParams();
        // All three values are already strings and are put without checks, so formatting and
        // paging numbers are the caller's job.
        params.put("state", state);
        params.put("pageIndex", pageindex);
        params.put("pageSize", pageSize);
        String responseText = sendRequest("/Coupon/MyCoupons", params);
        Log.i(tag, "getMyCoupons json:" + responseText);
        Type type = new TypeToken<BaseEntry<ArrayList<CouponInfo>>>() {
        }.getType();

        BaseEntry<ArrayList<CouponInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;

    }

    /**
     * 新领取优惠券
     */
    @Override
    public BaseEntry<ArrayList<CouponInfo>> listCoupons() {
        RequestParams params = new RequestParams();
        // Sends no parameters and returns the list as parsed, with no paging.
        String responseText = sendRequest("/Coupon/NewCoupons", params);
        Log.i(tag, "newCoupons json:" + responseText);
        Type type = new TypeToken<BaseEntry<ArrayList<CouponInfo>>>() {
        }.getType();

        BaseEntry<ArrayList<CouponInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;

    }

    /**
     * 可用优惠券-结算
     */
    @Override
    public BaseEntry<UseCouponInfo> getCouponUsage(String amount) {
        RequestParams params = new RequestParams();
        // The amount is passed through exactly as the caller formats it.
        params.put("amount", amount);
        String responseText = sendRequest("/Coupon/UsableCoupons", params);
        Log.i(tag, "UsableCoupons json:" + responseText);
        Type type = new TypeToken<BaseEntry<UseCouponInfo>>() {
        }.getType();
        BaseEntry<UseCouponInfo> ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    /**
     * 获取可用优惠券数量
     */
    @Override
    public BaseEntry<Integer> getCouponCount() {
        RequestParams params = new RequestParams();
        String responseText = sendRequest("/Coupon/UsableCouponCount", params);
        Log.i(tag, "usableCouponCount json:" + responseText);
        // The count must be a JSON number that fits an int, or Gson throws while parsing.
        Type type = new TypeToken<BaseEntry<Integer>>() {
        }.getType();
        BaseEntry<Integer> ms = new Gson().fromJson(responseText, type);
        return ms;
    }


}
