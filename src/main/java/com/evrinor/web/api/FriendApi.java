package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.Friends.FriendBusinessLicense;
import com.evrinor.web.model.ResponseModel.Friends.FriendItem;
import com.evrinor.web.model.ResponseModel.Friends.FriendLogInfo;
import com.evrinor.web.model.ResponseModel.Friends.ShopFriendDetailInfo;

import java.util.ArrayList;

/**
 * 好友
 * 
 *
 */
public interface FriendApi {

    /**
     * 获取商户好友列表
     * 
     * @param keyword
     */
    public BaseEntry<ArrayList<FriendItem>> listFriends(String keyword);

    /**
     * 获取好友
     */
    public BaseEntry<FriendItem> getFriend(String userId, String keyword);

    /**
     * 获取商户好友详情
     * 
     * @param userId
     */
    public BaseEntry<ShopFriendDetailInfo> getShopFriendDetail(String userId, String keyword, String ischain);

    /**
     * @param optionType
     * 
     */
    public BaseEntry addFriend(String userId, String optionType,
            String remark, String keyword);

    /**
     * 
     获取添加好友动态信息
     * 
     * @param pageIndex
     * @param pageSize
     */
    public BaseEntry<ArrayList<FriendLogInfo>> listFriendLogs(int pageIndex, int pageSize);

    /**
     * 
     * 删除好友
     */
    public BaseEntry deleteFriend(String keyword);

    /**
     * 
     * 更新好友
     */
    public BaseEntry updateFriend(String optionType, String remark,
            String usr_id);

    /**
     * 
     * 同意申请/接受邀请
     * 
     * @param usr_id 用户ID
     */
    public BaseEntry acceptFriend(String usr_id);

    /**
     * 
     * backName【备注名】
     * 
     * @param userId 用户ID
     */
    public BaseEntry remarkFriend(String userId, String backName, String keyword);

    /**
     * 
     查看好友营业执照
     * 
     * @param id
     */
    public BaseEntry<FriendBusinessLicense> getFriendLicense(String id);
}
