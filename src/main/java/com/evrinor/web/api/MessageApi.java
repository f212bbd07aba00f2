package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.push.MessageInfo;

import java.util.ArrayList;

/**
 * 系统消息相关
 * 
 */
public interface MessageApi {

    /**
     * 获取消息列表
     * 
     * @param pageIndex 分页索引
     * @param pageSize 分页大小
     * @param userIdentityType
     */
    public BaseEntry<ArrayList<MessageInfo>> listMessages(int pageSize,
            int pageIndex, int userIdentityType);
}
