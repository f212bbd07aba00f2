/*
 * Sends invitation and inviter calls: paging invited accounts, direct and indirect invited shops,
 * share details, adding or changing an inviter, looking up an inviter, and checking whether
 * inviting is allowed. Each method puts string parameters into a RequestParams and sends it
 * through the inherited sendRequest. It logs the reply under the inherited tag and parses the JSON
 * into a BaseEntry with Gson, typed where a payload is expected and raw otherwise. No state is
 * shared, so the calls can be made in any order.
 */
package com.evrinor.web.api.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrinor.web.api.InviteApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.invite.ImmediateShopInfo;
import com.evrinor.web.model.ResponseModel.invite.ShareInfo;
import com.evrinor.web.model.ResponseModel.invite.UserAccountInfo;
import com.evrinor.web.model.ResponseModel.user.InviterInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 邀请 Api 实现
 */

public class InviteApiImpl extends BaseApi implements InviteApi {

    /**
     * 邀请的账户列表
     */
    @Override
    public BaseEntry<ArrayList<UserAccountInfo>> listUserAccounts(int startIndex, int pageSize) {
        RequestParams params = new RequestParams();
        // The startIndex argument is sent unchanged as pageIndex, so callers must pass a page
        // number rather than a row offset.
        params.put("pageIndex", "" + startIndex);
        params.put("pageSize", "" + pageSize);
        String responseText = sendRequest("/Invite/GetImmediateAccountList", params);
        Log.i(tag, "getImmediateAccountList json:" + responseText);
        Type type = new TypeToken<BaseEntry<ArrayList<UserAccountInfo>>>() {
        }.getType();
        BaseEntry<ArrayList<UserAccountInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;
    }


    /**
     * 邀请的商家列表
     */
    @Override
    public BaseEntry<ArrayList<ImmediateShopInfo>> listImmediateShops(int userId, int startIndex, int pageSize) {
        RequestParams params = new RequestParams();
        // The userId argument is sent under the key accountId.
        params.put("accountId", "" + userId);
        params.put("pageIndex", "" + startIndex);
        params.put("pageSize", "" + pageSize);
        String responseText = sendRequest("/Invite/GetImmediateShopList", params);
        Log.i(tag, "getImmediateShopList json:" + responseText);
        Type type = new TypeToken<BaseEntry<ArrayList<ImmediateShopInfo>>>() {
        }.getType();
        BaseEntry<ArrayList<ImmediateShopInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    /**
     * 间接邀请列表
     */
    @Override
    public BaseEntry<ArrayList<ImmediateShopInfo>> listImmediateShopsPaged(int startIndex, int pageSize) {
        RequestParams params = new RequestParams();
        // Takes no account id, unlike listImmediateShops, and reads from the GetGrandChildrenList
        // path with the same page keys.
        params.put("pageIndex", "" + startIndex);
        params.put("pageSize", "" + pageSize);
        String responseText = sendRequest("/Invite/GetGrandChildrenList", params);
        Log.i(tag, "getGrandChildrenList json:" + responseText);
        Type type = new TypeToken<BaseEntry<ArrayList<ImmediateShopInfo>>>() {
        }.getType();
        BaseEntry<ArrayList<ImmediateShopInfo>> ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    /**
     * 邀请分享信息
     */
    @Override
    public BaseEntry<ShareInfo> getShareInfo() {
        RequestParams params = new RequestParams();
        // The terminal value is a fixed constant, so every call asks for the same share variant.
        params.put("terminal", "9");
        String responseText = sendRequest("/Invite/GetShareInfo", params);
        Log.i(tag, "getShareInfo json:" + responseText);
        Type type = new TypeToken<BaseEntry<ShareInfo>>() {
        }.getType();
        BaseEntry<ShareInfo> ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    /**
     * Posts the inviter code to Account/AddInviter and returns a raw BaseEntry, so success is read
     * from the entry's status fields rather than a payload.
     */
    @Override
    public BaseEntry submitInvite(String inviterCode) {
        RequestParams params = new RequestParams();
        params.put("inviterCode", inviterCode);

        String responseText = sendRequest("/Account/AddInviter", params);
        Log.i(tag, "addRegisterInviter json:" + responseText);
        Type t = new TypeToken<BaseEntry>() {
        }.getType();
        BaseEntry ms = new Gson().fromJson(responseText, t);
        return ms;
    }

    /**
     * 获取邀请人 信息
     */
    @Override
    public BaseEntry<InviterInfo> getInviter(int shopId) {
        RequestParams params = new RequestParams();
        params.put("shopId", "" + shopId);
        // The int shopId is sent as a decimal string, so 42 becomes "42".
        String responseText = sendRequest("/Shop/GetInviter", params);
        Log.i(tag, "getInviter json:" + responseText);
        Type type = new TypeToken<BaseEntry<InviterInfo>>() {
        }.getType();
        BaseEntry<InviterInfo> ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    /**
     * The argument is sent under the key "mobile" to GetDefaultShopByMobile, and the reply is
     * parsed as InviterInfo like getInviter.
     */
    @Override
    public BaseEntry<InviterInfo> getInviterByCode(String mobile) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        String responseText = sendRequest("/Shop/GetDefaultShopByMobile", params);
        Log.i(tag, "getDefaultShopByMobile json:" + responseText);
        Type type = new TypeToken<BaseEntry<InviterInfo>>() {
        }.getType();
        BaseEntry<InviterInfo> ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    /**
     * 更换邀请人
     *
     * @param shopId        商家id
     * @param newInviterUserId 新邀请人用户id
     */
    @Override
    public BaseEntry changeInviter(int shopId, int newInviterUserId) {
        RequestParams params = new RequestParams();
        params.put("shopId", "" + shopId);
        params.put("newInviterUserId", "" + newInviterUserId);
        // Both ids are sent as decimal strings; the raw BaseEntry carries only the outcome.
        String responseText = sendRequest("/Shop/ChangeInviter", params);
        Log.i(tag, "changeInviter json:" + responseText);
        Type type = new TypeToken<BaseEntry>() {
        }.getType();
        BaseEntry ms = new Gson().fromJson(responseText, type);
        return ms;
    }

    /**
     * Sends no parameters; whether inviting is allowed is read from the raw BaseEntry's own
     * fields.
     */
    @Override
    public BaseEntry getInviteStatus() {
        RequestParams params = new RequestParams();
        String responseText = sendRequest("/Invite/IsAllowedInvite", params);
        Log.i(tag, "isAllowedInvite json:" + responseText);
        Type type = new TypeToken<BaseEntry>() {
        }.getType();
        BaseEntry ms = new Gson().fromJson(responseText, type);
        return ms;
    }

}
