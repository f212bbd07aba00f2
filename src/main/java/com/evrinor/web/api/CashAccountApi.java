/*
 * Declares the withdrawal-account calls: list the accounts, add or edit one through a single
 * ModifyParams object, delete one by id, list the supported banks, and set a default, each
 * answered in a BaseEntry envelope.
 */
package com.evrinor.web.api;

import com.evrinor.web.model.RequestParameter.cashaccount.ModifyParams;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.cashaccount.CashAccountBankInfo;
import com.evrinor.web.model.ResponseModel.cashaccount.CashAccountInfo;

import java.util.ArrayList;

/**
 * Only listCashAccounts and listCashAccountBanks carry typed payloads; the three calls that change
 * data return a raw BaseEntry.
 */
public interface CashAccountApi {

    /**
     * 获取列表
     */
    public BaseEntry<ArrayList<CashAccountInfo>> listCashAccounts();

    /**
     * 修改/添加
     * 
     * @param parameter
     */
    public BaseEntry modifyCashAccount(ModifyParams parameter);

    /**
     * 
     * 删除
     * 
     * @param cashAccountId
     */
    public BaseEntry deleteCashAccount(String cashAccountId);

    /**
     * 获取提现账户支持的银行卡列表
     */
    public BaseEntry<ArrayList<CashAccountBankInfo>> listCashAccountBanks();

    /**
     * 设置默认提现账户
     * 
     * @param accountId
     */
    public BaseEntry setDefaultCashAccount(String accountId);
}
