package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;

/**
 * 
 * 用户信息
 * 
 */
public interface UserCheckApi {

    /**
     * 验证手机号是否存在
     * 
     * @param phone
     */
    public BaseEntry checkPhone(String phone);

    /**
     * 获取用户检查数
     * 
     * @param onlyForMe
     * @param checkType
     */
    public BaseEntry<Integer> getCheckCount(String onlyForMe, String checkType);

}
