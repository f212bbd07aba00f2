/*
 * Wraps the business-shop, pay-quota and shop-status HTTP endpoints as typed calls. Each method
 * fills a fresh RequestParams with string values, hands it with an endpoint path to the inherited
 * sendRequest, and logs the raw reply under the inherited tag. It then turns the JSON into a
 * BaseEntry whose payload type is fixed by a TypeToken. The class keeps no state of its own, so
 * the methods can be called in any order. Each call waits for sendRequest to hand back the reply
 * text before parsing it.
 */
package com.evrinor.web.api.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrinor.web.api.BusinessShopApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.businessshop.BusinessCategoryInfo;
import com.evrinor.web.model.ResponseModel.businessshop.BusinessShopInfo;
import com.evrinor.web.model.ResponseModel.businessshop.PayQuotaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Every method follows the same request, log and parse sequence, so a new endpoint can copy any of
 * them and change only the path, the keys and the TypeToken.
 */
public class BusinessShopApiImpl extends BaseApi implements BusinessShopApi {

    @Override
    public BaseEntry<ArrayList<BusinessCategoryInfo>> getBusinessCategoryListTwo() {
        // No parameters are added, so the request carries only the path and whatever sendRequest
        // itself attaches.
        RequestParams params = new RequestParams();
        String responseText = sendRequest("/BusinessShop/GetBusinessCategoryListTwo", params);
        Log.i(tag, "getBusinessCategoryListTwo json:" + responseText);
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which erasure
        // would otherwise lose; without it Gson could not build BusinessCategoryInfo elements.
        Type type = new TypeToken<BaseEntry<ArrayList<BusinessCategoryInfo>>>() {
        }.getType();

        // Gson returns null for a null reply and throws JsonSyntaxException for malformed JSON, so
        // callers must handle both a null entry and an exception.
        BaseEntry<ArrayList<BusinessCategoryInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;
    }


    @Override
    public BaseEntry<ArrayList<BusinessCategoryInfo>> getBusinessCategoryList(int parentId) {
        RequestParams params = new RequestParams();
        // Paging is fixed here: only page 1 with up to 50 categories is requested, so a parent
        // with 60 children yields at most 50.
        params.put("parentId", "" + parentId);
        params.put("pageIndex", "" + 1);
        params.put("pageSize", "" + 50);
        String responseText = sendRequest("/BusinessShop/GetBusinessCategoryList", params);
        Log.i(tag, "getBusinessCateGoryList json:" + responseText);
        Type type = new TypeToken<BaseEntry<ArrayList<BusinessCategoryInfo>>>() {
        }.getType();

        BaseEntry<ArrayList<BusinessCategoryInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;
    }


    @Override
    public BaseEntry<ArrayList<BusinessShopInfo>> getRecommendList(int pageIndex, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        String responseText = sendRequest("/BusinessShop/GetRecommendList", params);
        Log.i(tag, "getRecommendList json:" + responseText);
        Type type = new TypeToken<BaseEntry<ArrayList<BusinessShopInfo>>>() {
        }.getType();

        BaseEntry<ArrayList<BusinessShopInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    @Override
    public BaseEntry<ArrayList<BusinessShopInfo>> getListByCategoryId(int pageIndex, int pageSize, int categoryId) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("categoryId", "" + categoryId);
        String responseText = sendRequest("/BusinessShop/GetListByCategoryId", params);
        Log.i(tag, "getListByCategoryId json:" + responseText);
        Type type = new TypeToken<BaseEntry<ArrayList<BusinessShopInfo>>>() {
        }.getType();

        BaseEntry<ArrayList<BusinessShopInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;
    }


    @Override
    public BaseEntry<PayQuotaInfo> checkMerchantQuota(String cardId, String
            bankCode, String cardType, String merchantNo) {
        RequestParams params = new RequestParams();
        params.put("cardId", cardId);
        params.put("bankCode", bankCode);
        params.put("cardType", cardType);
        // The four strings are put as given with no null or empty check, and the last one goes
        // under the key "merchantno".
        params.put("merchantno", merchantNo);
        String responseText = sendRequest("/PayQuota/CheckMerchantQuota", params);
        Log.i(tag, "checkMerchantQuota json:" + responseText);
        Type type = new TypeToken<BaseEntry<PayQuotaInfo>>() {
        }.getType();

        BaseEntry<PayQuotaInfo> ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    @Override
    public BaseEntry<BusinessShopInfo> getBusinessShopDetail(int id) {
        RequestParams params = new RequestParams();
        params.put("id", "" + id);
        // The id is sent to the GetBusinessImg path and the reply is parsed as a single
        // BusinessShopInfo.
        String responseText = sendRequest("/BusinessShop/GetBusinessImg", params);
        Log.i(tag, "getBusinessShopDetail json:" + responseText);
        Type type = new TypeToken<BaseEntry<BusinessShopInfo>>() {
        }.getType();

        BaseEntry<BusinessShopInfo> ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    @Override
    public BaseEntry modifyCollection(int businessShopId, int businessCategoryId, int oper) {
        RequestParams params = new RequestParams();
        params.put("businessShopId", "" + businessShopId);
        params.put("businessCategoryId", "" + businessCategoryId);
        // The oper value is passed through as a decimal string, so 1 becomes "1"; its meaning is
        // left to the server.
        params.put("oper", "" + oper);
        String responseText = sendRequest("/BusinessShop/Modify", params);
        Log.i(tag, "modifyCollection json:" + responseText);
        // With the raw BaseEntry type, any data payload is parsed into Gson's generic maps, lists,
        // numbers or strings rather than a typed model.
        Type type = new TypeToken<BaseEntry>() {
        }.getType();

        BaseEntry ms = new Gson().fromJson(responseText, type);
        return ms;
    }


    @Override
    public BaseEntry<Integer> getMerchantStatus() {
        RequestParams params = new RequestParams();
        String responseText = sendRequest("/Shop/GetMerchantStatus", params);
        Log.i(tag, "getMerchantStatus json:" + responseText);
        // The payload must be a JSON number that fits an int; a larger or non-numeric value makes
        // Gson throw.
        Type type = new TypeToken<BaseEntry<Integer>>() {
        }.getType();

        BaseEntry<Integer> ms = new Gson().fromJson(responseText, type);
        return ms;

    }

    @Override
    public BaseEntry verification() {
        RequestParams params = new RequestParams();
        // Sends no parameters and parses into a raw BaseEntry, so the outcome is read from the
        // entry's own fields.
        String responseText = sendRequest("/BusinessShop/Verification", params);
        Log.i(tag, "verification json:" + responseText);
        Type type = new TypeToken<BaseEntry>() {
        }.getType();

        BaseEntry ms = new Gson().fromJson(responseText, type);
        return ms;

    }
}
