/*
 * Fetches the number of new invitees as an integer payload in a BaseEntry, with no parameters.
 */
package com.evrinor.web.api.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrinor.web.api.InviteeCountApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;

import java.lang.reflect.Type;

/**
 * 新邀友 Api 实现
 */

public class InviteeCountApiImpl extends BaseApi implements InviteeCountApi {

    /**
     * 新邀友人数
     */
    @Override
    public BaseEntry<Integer> getNewInviteeCount() {
        RequestParams params = new RequestParams();
        // The payload must be a JSON number that fits an int, or Gson throws while parsing.
        String responseText = sendRequest("/AssistInCredential/NewInviteeCount", params);
        Log.i(tag, "NewInviteeCount json:" + responseText);
        Type type = new TypeToken<BaseEntry<Integer>>() {
        }.getType();
        BaseEntry<Integer> ms = new Gson().fromJson(responseText, type);
        return ms;
    }


}
