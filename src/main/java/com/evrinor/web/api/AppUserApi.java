package com.evrinor.web.api;

import android.content.pm.PackageManager;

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
 * 
 * 用户
 * 
 */
public interface AppUserApi {

    /**
     * 
     获取用户详情
     */
    public BaseEntry<UserDetailInfo> getUserDetail();
    
    /**
     * 
     获取各状态订单数
     * 
     * @param status
     */
    public BaseEntry getStatusCount(int status);

    /**
     * 设置用户字段
     * 
     * @param type
     * @param value
     */
    public BaseEntry setUserField(int type, String value);

    
    /**
     * 取消账户
     * 
     * @param loginPass
     */
    public BaseEntry cancelAccount(String loginPass);

    /**
     * 获取验证码
     * 
     * @param phone
     * @param type
     * @param nonceStr
     */
    public BaseEntry<String> getVerifyCode(String phone, int type, String nonceStr);

    /**
     * 
     * 获取Access Token
     * 
     * @throws PackageManager.NameNotFoundException
     */
    public BaseEntry<Token> getAccessToken(String nonstr, long timespan)
            throws PackageManager.NameNotFoundException;
    
    /**
     * 获取红点信息
     */
    public BaseEntry<UserRedDotInfo> getRedDots();

    /**
     * Each constant's typeStr is spelled exactly like its name, so name() and typeStr give the
     * same text today. Renaming a constant, MenuDevidend included, leaves typeStr unchanged.
     */
    public enum  AccountRedType {
        NewMsg("NewMsg"), ActCenter("ActCenter"), MenuHome("MenuHome"), MenuOrder("MenuOrder"),
        MenuDevidend("MenuDevidend"), TradeFlow("TradeFlow");
        /**
         * Public and not final, so assigning it changes the value for every use of that constant
         * for the rest of the process, since each enum constant exists only once.
         */
        public String typeStr;
        /**
         * The constructor only copies the string. Nothing ties it to the constant's name or keeps
         * two constants from sharing a value.
         */
        AccountRedType(String typeStr) {
            this.typeStr = typeStr;
        }
    }

    /**
     * 
     * 清空账户红点信息
     * 
     * @param redType {@link com.evrinor.web.api.AppUserApi.AccountRedType}
     */
    public BaseEntry clearAccountRedDot(AccountRedType redType);
    
    /**
     * ActCenter appears here and in AccountRedType with the same string, but the enums are
     * separate types, so a constant of one cannot be passed to the other's clear call.
     */
    public enum  ShopRedType {
        NewStaff("NewStaff"), ActCenter("ActCenter");
        public String typeStr;
        ShopRedType(String typeStr) {
            this.typeStr = typeStr;
        }
    }
    /**
     * 
     * 清空商户红点信息
     * 
     * @param redType {@link com.evrinor.web.api.AppUserApi.ShopRedType}
     */
    public BaseEntry clearShopRedDot(String shopId, ShopRedType redType);
    
    /**
     * 
     * 获取用户商户（及其管理员身份)列表
     * 
     * @param account 用户账号
     * @param password 登录密码
     */
    public BaseEntry<ArrayList<CenterShopInfo>> listCenterShops(String account, String password);
    
    /**
     * 
     * 修改密码
     * 
     * @param oldPass 旧密码
     * @param newPass 新密码
     */
    public BaseEntry changePassword(String oldPass, String newPass, String nonceStr);
    
    /**
     * 更新商户资料(只改不为null的项)
     * @param shopId 商户Id
     * @param logo 标志链接
     * @param sex 性别
     * @param phone 联系电话
     * @param address 经营地址
     * @param email 邮箱
     * @param province 省
     * @param city 市
     */
    public BaseEntry updateUserProfile(String shopId, String logo, String sex, String phone, String address,
            String email, ArrayList<String> sxids, String province, String city);
    
    /**
     * 通过密码登录
     * 
     * @param account
     * @param pass
     * @param nonceStr
     * @throws PackageManager.NameNotFoundException 
     */
    public BaseEntry<Token> loginByPassword(String account, String pass, String nonceStr) throws PackageManager.NameNotFoundException;
    
    /**
     * 获取个人中心信息
     */
    public BaseEntry<AccountCenterInfo> getAccountCenter();

    /**
     * 绑定邀请人
     */
    public BaseEntry bindInviter(String code);

    /**
     * 设置支付密码
     * @param halfCode
     * @param token
     */
    public BaseEntry setPayPassword(String halfCode, String token);

    /**
     * 身份验证
     * @param realName
     * @param idCardNo
     * @param token
     */
    public BaseEntry verifyIdentity(String realName, String idCardNo, String token);

    /**
     * 注册用户
     * @param phone
     * @param pass
     * @param code
     * @param nonceStr
     */
    public BaseEntry<LoginOrRegisterInfo> registerUser(String phone, String pass, String code, String invite, String nonceStr);

    /**
     * Raw BaseEntry with no type argument: nothing declares what the payload holds, so any read of
     * it is an unchecked cast.
     */
    public BaseEntry getAppConfig();

    /**
     * 重置密码
     * @param phone
     * @param code
     */
    public BaseEntry resetPassword(String phone, String code);

    /**
     * 请求短信验证码
     * @param mobi
     */
    public BaseEntry requestSmsCode(String mobi);

    /**
     * 短信验证码校验
     * @param captcha
     * @param mobileNo
     */
    public BaseEntry verifySmsCode(String captcha, String mobileNo);

    /**
     * 获取充值状态
     */
    public BaseEntry<RechargeStatusInfo> getRechargeStatus();

    /**
     * 绑定手机号（新手机号）
     */
    public BaseEntry bindPhone(String phoneToken);

    /**
     * 获取签名所用Id
     */
    public BaseEntry<String> getSessionId();

    /**
     * 根据商户号ID获取个人所拥有的员工列表
     * @param shopId
     */
    public BaseEntry<ArrayList<EmployeeInfo>> listEmployees(String shopId);

    /**
     * 移除员工
     * @param employeeuserId
     */
    public BaseEntry removeEmployee(String employeeuserId);

    /**
     * 获取凭证账号信息
     * @param shopId
     */
    public BaseEntry<CredentialUserShopInfo> getCredentialShop(String shopId);

    /**
     * 选择商户
     * @param shopId
     */
    public BaseEntry selectShop(String shopId);

    /**
     * 切换账户
     * @param userId
     */
    public BaseEntry switchShop(String userId);
}
