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
     * 提交验证码绑卡
     * 
     * @param cardId 银行卡Id
     * @param channelId 支付渠道Id
     * @param code 验证码
     */
    BaseEntry submitRecord(String cardId, String channelId, String code);

    /**
     * 
     获取绑卡验证码
     * 
     * @param cardId 银行卡Id
     * @param channelId 支付渠道Id
     * @param expiry 有效期(MMYY)
     */
    BaseEntry submitRecordDetail(String cardId, String channelId, String expiry, String cvv);
    
    /**
     * Takes the same card, channel, expiry and CVV as submitRecordDetail, to get the code again.
     */
    BaseEntry updateRecord(String cardId, String channelId, String expiry, String cvv);

}
