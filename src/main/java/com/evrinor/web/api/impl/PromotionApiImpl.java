/*
 * Fetches the list of marketing promotions from one endpoint with no parameters and parses the
 * reply into a typed BaseEntry.
 */
package com.evrinor.web.api.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrinor.web.api.PromotionApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.activities.PromotionInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 营销活动Api实现
 */

public class PromotionApiImpl extends BaseApi implements PromotionApi {


    /**
     * Returns the whole list unpaged; a null reply makes Gson return null instead of an entry.
     */
    @Override
    public BaseEntry<ArrayList<PromotionInfo>> getPromotions() {
        RequestParams params = new RequestParams();
        String responseText = sendRequest("/Promotions/GetPromotions", params);
        Log.i(tag, "getPromotions json:" + responseText);
        Type type = new TypeToken<BaseEntry<ArrayList<PromotionInfo>>>() {
        }.getType();

        BaseEntry<ArrayList<PromotionInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;
    }
}
