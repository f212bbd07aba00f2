/*
 * Wraps the bank-card paths under /PayBankCard for the PayBankCardApi interface: each method
 * builds its form parameters with params and hands request the path plus the type of the reply.
 * List calls ask for a BaseEntry carrying an ArrayList of PayBankCardInfo, and the other calls ask
 * only for the envelope.
 */
package com.evrinor.web.api.impl;

import com.google.gson.reflect.TypeToken;
import com.evrinor.web.api.PayBankCardApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.PayBankCardInfo;
import com.evrinor.web.model.ResponseModel.SeverBankInfo;

import java.util.ArrayList;

/**
 * 大额卡 Api 实现
 */
public class PayBankCardApiImpl extends BaseApi implements PayBankCardApi {

    @Override
    public BaseEntry<ArrayList<PayBankCardInfo>> listPayBankCards() {
        return request("/PayBankCard/GetList", params(), new TypeToken<BaseEntry<ArrayList<PayBankCardInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry deletePayBankCard(String bankCardId) {
        // The card is named here only by its id, while addPayBankCard sends both an id and the
        // card number.
        return request("/PayBankCard/Delete", params("bankCardId", bankCardId), BaseEntry.class);
    }

    @Override
    public BaseEntry<SeverBankInfo> getSeverBank(String bankId, String cityId) {
        return request("/PayBankCard/GetSeverBank", params("bankId", bankId, "cityId", cityId), new TypeToken<BaseEntry<SeverBankInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry addPayBankCard(String bankCardId, String bankCardNo, String bankId, String cvv2) {
        return request("/PayBankCard/Add", params("bankCardId", bankCardId, "bankCardNo", bankCardNo, "bankId", bankId, "cvv2", cvv2), BaseEntry.class);
    }

    @Override
    public BaseEntry bindPayBankCard(String idcard, String bankId, String expireDate, String bankBranch, String bankname, String phone, String bankcardnumber, String cvv, String bankcode) {
        // The nine fields go in the order listed, since RequestParams keeps insertion order.
        return request("/PayBankCard/Bind", params("idcard", idcard, "bankId", bankId, "expireDate", expireDate, "bankBranch", bankBranch, "bankname", bankname, "phone", phone, "bankcardnumber", bankcardnumber, "cvv", cvv, "bankcode", bankcode), BaseEntry.class);
    }

    @Override
    public BaseEntry<ArrayList<PayBankCardInfo>> listPayBankCardsPaged(int currType, int wsmallType, int page_no) {
        // The int arguments are turned into strings by concatenation, so a page_no of 2 becomes
        // "2", because the parameters hold only strings.
        return request("/PayBankCard/GetPagedList", params("currType", "" + currType, "wsmallType", "" + wsmallType, "page_no", "" + page_no), new TypeToken<BaseEntry<ArrayList<PayBankCardInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<PayBankCardInfo>> listAllPayBankCards() {
        // Returns the same reply type as listPayBankCards, but uses a different path and sends no
        // parameters.
        return request("/PayBankCard/GetAll", params(), new TypeToken<BaseEntry<ArrayList<PayBankCardInfo>>>() {
        }.getType());
    }
}
