/*
 * Maps the card-binding calls of ExtraRecordApi onto server paths: getCount reads a count,
 * submitRecordDetail posts the card details to SendCode, updateRecord posts the same four fields
 * to ResendCode, and submitRecord posts the code to Bind.
 */
package com.evrinor.web.api.impl;

import com.google.gson.reflect.TypeToken;
import com.evrinor.web.api.ExtraRecordApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;

/**
 * 绑卡 Api 实现: the code request sends the card, channel, expiry and CVV; the bind sends the code.
 */
public class BindCardApiImpl extends BaseApi implements ExtraRecordApi {

    @Override
    public BaseEntry<Integer> getCount(String onlyForShop) {
        // The anonymous TypeToken subclass keeps the generic type BaseEntry<Integer> at runtime,
        // which a plain class literal cannot express.
        return request("/BindCard/GetCount", params("onlyForShop", onlyForShop), new TypeToken<BaseEntry<Integer>>() {
        }.getType());
    }

    @Override
    public BaseEntry submitRecord(String cardId, String channelId, String code) {
        return request("/BindCard/Bind", params("cardId", cardId, "channelId", channelId, "code", code), BaseEntry.class);
    }

    @Override
    public BaseEntry submitRecordDetail(String cardId, String channelId, String expiry, String cvv) {
        return request("/BindCard/SendCode", params("cardId", cardId, "channelId", channelId, "expiry", expiry, "cvv", cvv), BaseEntry.class);
    }

    @Override
    public BaseEntry updateRecord(String cardId, String channelId, String expiry, String cvv) {
        return request("/BindCard/ResendCode", params("cardId", cardId, "channelId", channelId, "expiry", expiry, "cvv", cvv), BaseEntry.class);
    }
}
