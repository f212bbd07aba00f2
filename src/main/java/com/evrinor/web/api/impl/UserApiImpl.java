/*
 * Implements AppUserApi as one-call wrappers over the server's Account, Order, Config and Shop
 * paths. Each method packs its arguments into a RequestParams with params, turning ints and longs
 * into strings. It then passes request the path and either a TypeToken type, when Data has a known
 * shape, or the raw BaseEntry class, which gives no type for Data. Only updateUserProfile changes
 * the parameters after building them, dropping null values before sending.
 */
package com.evrinor.web.api.impl;

import com.google.gson.reflect.TypeToken;
import com.evrinor.web.api.AppUserApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.Token;
import com.evrinor.web.model.ResponseModel.user.AccountCenterInfo;
import com.evrinor.web.model.ResponseModel.user.CenterShopInfo;
import com.evrinor.web.model.ResponseModel.user.CredentialUserShopInfo;
import com.evrinor.web.model.ResponseModel.user.EmployeeInfo;
import com.evrinor.web.model.ResponseModel.user.LoginOrRegisterInfo;
import com.evrinor.web.model.ResponseModel.user.RechargeStatusInfo;
import com.evrinor.web.model.ResponseModel.user.UserDetailInfo;
import com.evrinor.web.model.ResponseModel.user.UserRedDotInfo;

import java.util.ArrayList;

/**
 * 用户 Api 实现
 */
public class UserApiImpl extends BaseApi implements AppUserApi {

    @Override
    public BaseEntry<UserDetailInfo> getUserDetail() {
        return request("/Account/GetUserDetail", params(), new TypeToken<BaseEntry<UserDetailInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry getStatusCount(int status) {
        // Although it sits in the user API, this reads from the Order path; a status of 3 is sent
        // as the string "3".
        return request("/Order/GetStatusCount", params("status", "" + status), BaseEntry.class);
    }

    @Override
    public BaseEntry setUserField(int type, String value) {
        // The int type is sent as its decimal string next to value.
        return request("/Account/SetUserField", params("type", "" + type, "value", value), BaseEntry.class);
    }

    @Override
    public BaseEntry cancelAccount(String loginPass) {
        return request("/Account/CancelAccount", params("loginPass", loginPass), BaseEntry.class);
    }

    @Override
    public BaseEntry<String> getVerifyCode(String phone, int type, String nonceStr) {
        // A TypeToken is used because the reply carries a String in Data, unlike the calls here
        // that pass only the raw class.
        return request("/Account/GetVerifyCode", params("phone", phone, "type", "" + type, "nonceStr", nonceStr), new TypeToken<BaseEntry<String>>() {
        }.getType());
    }

    @Override
    public BaseEntry<Token> getAccessToken(String nonstr, long timespan) {
        // The long timespan is sent as its decimal string next to nonstr, and the reply's Data is
        // decoded as a Token.
        return request("/Account/GetAccessToken", params("nonstr", nonstr, "timespan", "" + timespan), new TypeToken<BaseEntry<Token>>() {
        }.getType());
    }

    @Override
    public BaseEntry<UserRedDotInfo> getRedDots() {
        return request("/Account/GetRedDots", params(), new TypeToken<BaseEntry<UserRedDotInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<CenterShopInfo>> listCenterShops(String account, String password) {
        // Account and password go as plain form fields, and the reply's Data is decoded as a list
        // of CenterShopInfo.
        return request("/Account/GetCenterShops", params("account", account, "password", password), new TypeToken<BaseEntry<ArrayList<CenterShopInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry changePassword(String oldPass, String newPass, String nonceStr) {
        return request("/Account/ChangePassword", params("oldPass", oldPass, "newPass", newPass, "nonceStr", nonceStr), BaseEntry.class);
    }

    @Override
    public BaseEntry<Token> loginByPassword(String account, String pass, String nonceStr) {
        // Uses the same reply type as getAccessToken, so both the password login and the token
        // request yield a Token in Data.
        return request("/Account/LoginByPassword", params("account", account, "pass", pass, "nonceStr", nonceStr), new TypeToken<BaseEntry<Token>>() {
        }.getType());
    }

    @Override
    public BaseEntry<AccountCenterInfo> getAccountCenter() {
        return request("/Account/GetAccountCenter", params(), new TypeToken<BaseEntry<AccountCenterInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry bindInviter(String code) {
        return request("/Account/BindInviter", params("code", code), BaseEntry.class);
    }

    @Override
    public BaseEntry setPayPassword(String halfCode, String token) {
        return request("/Account/SetPayPassword", params("halfCode", halfCode, "token", token), BaseEntry.class);
    }

    @Override
    public BaseEntry verifyIdentity(String realName, String idCardNo, String token) {
        return request("/Account/VerifyIdentity", params("realName", realName, "idCardNo", idCardNo, "token", token), BaseEntry.class);
    }

    @Override
    public BaseEntry<LoginOrRegisterInfo> registerUser(String phone, String pass, String code, String invite, String nonceStr) {
        // The five fields go in the order listed; invite is passed to params even when null, since
        // nothing here removes nulls, unlike updateUserProfile.
        return request("/Account/Register", params("phone", phone, "pass", pass, "code", code, "invite", invite, "nonceStr", nonceStr), new TypeToken<BaseEntry<LoginOrRegisterInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry getAppConfig() {
        // This is the only call on the Config path; it takes no parameters and gives no type for
        // Data.
        return request("/Config/GetAppConfig", params(), BaseEntry.class);
    }

    @Override
    public BaseEntry resetPassword(String phone, String code) {
        return request("/Account/ResetPassword", params("phone", phone, "code", code), BaseEntry.class);
    }

    @Override
    public BaseEntry requestSmsCode(String mobi) {
        return request("/Account/RequestSmsCode", params("mobi", mobi), BaseEntry.class);
    }

    @Override
    public BaseEntry verifySmsCode(String captcha, String mobileNo) {
        return request("/Account/VerifySmsCode", params("captcha", captcha, "mobileNo", mobileNo), BaseEntry.class);
    }

    @Override
    public BaseEntry<RechargeStatusInfo> getRechargeStatus() {
        return request("/Account/GetRechargeStatus", params(), new TypeToken<BaseEntry<RechargeStatusInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry bindPhone(String phoneToken) {
        return request("/Account/BindPhone", params("phoneToken", phoneToken), BaseEntry.class);
    }

    @Override
    public BaseEntry<String> getSessionId() {
        return request("/Account/GetSessionId", params(), new TypeToken<BaseEntry<String>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<EmployeeInfo>> listEmployees(String shopId) {
        // The employee calls go to the Shop path and are keyed by shopId or by the employee's user
        // id.
        return request("/Shop/GetEmployees", params("shopId", shopId), new TypeToken<BaseEntry<ArrayList<EmployeeInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry removeEmployee(String employeeuserId) {
        return request("/Shop/RemoveEmployee", params("employeeuserId", employeeuserId), BaseEntry.class);
    }

    @Override
    public BaseEntry<CredentialUserShopInfo> getCredentialShop(String shopId) {
        return request("/Shop/GetCredentialShop", params("shopId", shopId), new TypeToken<BaseEntry<CredentialUserShopInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry selectShop(String shopId) {
        return request("/Shop/SelectShop", params("shopId", shopId), BaseEntry.class);
    }

    @Override
    public BaseEntry switchShop(String userId) {
        // Unlike selectShop, which posts shopId to the Shop path, this posts a userId to the
        // Account path.
        return request("/Account/SwitchShop", params("userId", userId), BaseEntry.class);
    }

    @Override
    public BaseEntry clearAccountRedDot(AccountRedType redType) {
        // The form value is the typeStr field of the given constant, so a null redType throws
        // NullPointerException before any request is made.
        return request("/Account/ClearRedDot", params("type", redType.typeStr), BaseEntry.class);
    }

    @Override
    public BaseEntry clearShopRedDot(String shopId, ShopRedType redType) {
        // Works like clearAccountRedDot but is scoped to one shop, with shopId sent before the
        // type.
        return request("/Shop/ClearRedDot", params("shopId", shopId, "type", redType.typeStr), BaseEntry.class);
    }

    /**
     * Updates the shop's profile: the first argument names the shop and only the fields given,
     * not null, are sent and changed.
     */
    @Override
    public BaseEntry updateUserProfile(String shopId, String logo, String sex, String phone, String address,
                                       String email, ArrayList<String> sxids, String province, String city) {
        // sxids is turned into one JSON string by toJson, while a null list stays null so the next
        // line can drop it.
        RequestParams params = params("shopId", shopId, "logo", logo, "sex", sex, "phone", phone, "address", address,
                "email", email, "sxids", sxids == null ? null : toJson(sxids), "province", province, "city", city);
        // Removing the singleton null from the values view deletes every entry whose value is
        // null, key included. With only shopId and phone given, just those two are sent, in their
        // original order. A null shopId is dropped the same way.
        params.values().removeAll(java.util.Collections.singleton(null));
        return request("/Shop/UpdateProfile", params, BaseEntry.class);
    }
}
