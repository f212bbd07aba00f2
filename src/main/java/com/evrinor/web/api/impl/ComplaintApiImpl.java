/*
 * Sends the complaint calls: fetching complaint types, submitting a complaint with optional image
 * URLs, and paging through submitted records. Each method builds string parameters, passes them to
 * the inherited sendRequest, logs the reply, and parses it into a BaseEntry with Gson. No state is
 * shared between calls.
 */
package com.evrinor.web.api.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrinor.web.api.ComplaintApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.UpImage;
import com.evrinor.web.model.ResponseModel.complaint.ComplaintTypeInfo;
import com.evrinor.web.model.ResponseModel.complaint.RecordInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 投诉 Api 实现
 */

public class ComplaintApiImpl extends BaseApi implements ComplaintApi {

    /**
     * 投诉类型列表
     */
    @Override
    public BaseEntry<ArrayList<ComplaintTypeInfo>> listComplaintTypes() {
        // No parameters are needed to fetch the type list.
        RequestParams params = new RequestParams();
        String responseText = sendRequest("/Complaint/GetComplaintTypes", params);
        Log.i(tag, "getComplaintTypes json:" + responseText);
        Type type = new TypeToken<BaseEntry<ArrayList<ComplaintTypeInfo>>>() {
        }.getType();
        BaseEntry<ArrayList<ComplaintTypeInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    /**
     * 添加投诉
     */
    @Override
    public BaseEntry submitComplaint(String allegedShopName, String complaintType, String description,
                                     ArrayList<UpImage> list, int type) {
        RequestParams params = new RequestParams();
        params.put("allegedShopName", allegedShopName);
        params.put("complaintType", complaintType);
        params.put("description", description);
        // The int terminal type is sent as a decimal string, so 2 becomes "2".
        params.put("terminalType", "" + type);
        // A null or empty list leaves out the "images" key entirely rather than sending an empty
        // array.
        if (list != null && list.size() > 0) {
            ArrayList<String> imgs = new ArrayList<>();
            for (UpImage upImage : list) {
                // Only each image's server URL is sent, in list order, so images must already have
                // been uploaded and have that URL set.
                imgs.add(upImage.getServerUrl());
            }
            // The URLs travel as one JSON array string, for example two images give ["u1","u2"]
            // under a single key.
            params.put("images", new Gson().toJson(imgs));
        }
        String responseText = sendRequest("/Complaint/AddRecord", params);
        Log.i(tag, "addRecord json:" + responseText);
        // The local is named t because the parameter type already takes that name.
        Type t = new TypeToken<BaseEntry>() {
        }.getType();
        BaseEntry ms = new Gson().fromJson(responseText, t);
        return ms;
    }

    /**
     * 投诉列表
     */
    @Override
    public BaseEntry<ArrayList<RecordInfo>> listRecords(int pageSize, int pageIndex, int type) {
        RequestParams params = new RequestParams();
        // The signature takes pageSize before pageIndex, so callers must pass the size first even
        // though the keys are put in the other order.
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("terminalType", "" + type);
        String responseText = sendRequest("/Complaint/GetRecords", params);
        Log.i(tag, "getRecords json:" + responseText);
        Type t = new TypeToken<BaseEntry<ArrayList<RecordInfo>>>() {
        }.getType();
        BaseEntry<ArrayList<RecordInfo>> ms = new Gson().fromJson(responseText, t);
        return ms;
    }

}
