/*
 * Fetches dividend records with optional filters, the list of dividend types used as those
 * filters, and profit statistics. Each method builds string parameters, sends them through the
 * inherited sendRequest, logs the reply, and parses it into a typed BaseEntry with Gson. The menu
 * ids from listDividendMenus are the values that listDividends sends as actionType.
 */
package com.evrinor.web.api.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrinor.web.api.DividendApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.dividend.DividendInfo;
import com.evrinor.web.model.ResponseModel.dividend.DividendMenuInfo;
import com.evrinor.web.model.ResponseModel.statistics.ProfitStatisticsInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DividendApiImpl extends BaseApi implements DividendApi {

    @Override
    public BaseEntry<ArrayList<DividendInfo>> listDividends(String shopId, int dividendMenuId, String startTime, String endTime, int pageSize, int pageIndex, String promotionId) {
        RequestParams params = new RequestParams();
        params.put("shopId", shopId);
        // Zero or a negative id leaves out actionType, so passing 0 requests every type.
        if (dividendMenuId > 0) {
            params.put("actionType", "" + dividendMenuId);
        }
        // A null or empty start or end date drops that bound; passing only an end date sends
        // endDate alone.
        if (startTime != null && !startTime.equals("")) {
            params.put("startDate", startTime);
        }
        if (endTime != null && !endTime.equals("")) {
            params.put("endDate", endTime);
        }
        // A null or empty promotionId likewise leaves the filter out.
        if (promotionId != null && !promotionId.equals("")) {
            params.put("promotionId", promotionId);
        }
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        // The same constant appId value is also sent by listDividendMenus, so the two calls stay
        // consistent.
        params.put("appId", "" + 3);
        String responseText = sendRequest("/Dividend/DividendList", params);
        Log.i(tag, "getDividendList json:" + responseText);
        Type type = new TypeToken<BaseEntry<ArrayList<DividendInfo>>>() {
        }.getType();
        BaseEntry<ArrayList<DividendInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    @Override
    public BaseEntry<ArrayList<DividendMenuInfo>> listDividendMenus() {
        RequestParams params = new RequestParams();
        params.put("appId", "" + 3);
        String responseText = sendRequest("/Dividend/GetDividendTypes", params);
        Log.i(tag, "getDividendMenus json:" + responseText);
        Type type = new TypeToken<BaseEntry<ArrayList<DividendMenuInfo>>>() {
        }.getType();
        BaseEntry<ArrayList<DividendMenuInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    @Override
    public BaseEntry<ProfitStatisticsInfo> getProfitStatistics() {
        RequestParams params = new RequestParams();

        // Statistics take no parameters; the server decides whose figures to return.
        String responseText = sendRequest("/Statistics/GetProfitStatistics", params);
        Log.i(tag, "getProfitStatistics json:" + responseText);
        Type type = new TypeToken<BaseEntry<ProfitStatisticsInfo>>() {
        }.getType();
        BaseEntry<ProfitStatisticsInfo> ms = new Gson().fromJson(responseText, type);
        return ms;
    }
}
