package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.PayBankCardInfo;
import com.evrinor.web.model.ResponseModel.SeverBankInfo;

import java.util.ArrayList;

/**
 * 大额卡接口
 * 
 */
public interface PayBankCardApi {

    /**
     * 获取大额卡列表
     */
    public BaseEntry<ArrayList<PayBankCardInfo>> listPayBankCards();

    /**
     * 删除指定的大额卡
     */
    public BaseEntry deletePayBankCard(String bankCardId);

    /**
     * 加载银行支行信息
     * 
     * @param bankId （上级)银行ID
     * @param cityId 城市ID
     */
    public BaseEntry<SeverBankInfo> getSeverBank(String bankId, String cityId);

    /**
     * 增加/更改配置银行卡
     * 
     * @param bankCardId 银行卡ID
     * @param bankCardNo 银行卡号
     * @param bankId 银行ID
     * @param cvv2 cvv2码
     */
    public BaseEntry addPayBankCard(String bankCardId, String bankCardNo,
            String bankId, String cvv2);

    /**
     * 信用卡绑定
     * 
     * @param idcard 身份证
     * @param bankId 开户银行
     * @param expireDate 有效期
     * @param bankBranch 银行支行号
     * @param bankname 银行名称
     * @param phone 手机号
     * @param bankcardnumber 银行卡
     * @param cvv 安全码
     * @param bankcode 银行编码
     */
    public BaseEntry bindPayBankCard(String idcard, String bankId,
            String expireDate, String bankBranch, String bankname, String phone,
            String bankcardnumber, String cvv, String bankcode);

    /**
     * 获取用户大额卡信息
     * 
     * @param currType 货币类型
     * @param wsmallType
     * @param page_no
     */
    public BaseEntry<ArrayList<PayBankCardInfo>> listPayBankCardsPaged(
            int currType, int wsmallType, int page_no);
    
    
    /**
     * 获取用户大额卡信息
     */
    public BaseEntry<ArrayList<PayBankCardInfo>> listAllPayBankCards();
    
}
