package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.safe.SafeInfo;

import java.util.ArrayList;

/**
 * 
 * 安全相关
 * 
 */
public interface SafeApi {

    /**
     * 获取应该确认的项目
     */
    public BaseEntry<ArrayList<SafeInfo>> listSafeItems();

    /**
     * 获取条款、协议等内容
     * 
     * @param cfgId
     */
    public BaseEntry<String> getSafeContent(String cfgId);

    /**
     * 对所有安全项目进行重置(确认)的方法
     */
    public BaseEntry resetSafe();

}
