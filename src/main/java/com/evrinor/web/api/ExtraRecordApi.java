package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;

/**
 * 额外记录
 * 
 */
public interface ExtraRecordApi {
    
    /**
     * 获取记录数
     * 
     * @param onlyForShop 
     */
    BaseEntry<Integer> getCount(String onlyForShop);

    /**
     * 提交记录基本信息（微信昵称/头像/号码）
     * 
     * @param wxNick 微信昵称
     * @param headImg 头像
     * @param telNo 号码
     */
    BaseEntry submitRecord(String wxNick, String headImg, String telNo);

    /**
     * 
     提交记录详情信息
     * 
     * @param key 记录检查字段
     * @param val 值
     * @param recordId
     */
    BaseEntry submitRecordDetail(String key, String val, String recordId, String chargeRate);
    
    /**
     * Unlike submitRecordDetail, no recordId is passed. The birthday is a String whose format the
     * signature does not fix.
     */
    BaseEntry updateRecord(String address, String strBirthday, String wxNick, String signature);

}
