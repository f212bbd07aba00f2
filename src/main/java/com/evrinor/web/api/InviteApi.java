package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.invite.ImmediateShopInfo;
import com.evrinor.web.model.ResponseModel.invite.ShareInfo;
import com.evrinor.web.model.ResponseModel.invite.UserAccountInfo;
import com.evrinor.web.model.ResponseModel.user.InviterInfo;

import java.util.ArrayList;

/**
 * 邀请相关
 * 
 */
public interface InviteApi {

    /**
     * 获取分享所需信息（邀请码/分享内容)
     */
    public BaseEntry<ShareInfo> getShareInfo();

    /**
     * 提交邀请码
     * 
     * @param inviteCode 邀请码
     */
    public BaseEntry submitInvite(String inviteCode);

    /**
     * 
     查询邀请人信息
     * 
     * @param shopId
     */
    public BaseEntry<InviterInfo> getInviter(int shopId);

    /**
     * 获取邀请成功的用户账号列表
     * 
     * @param pageIndex
     * @param pageSize
     */
    public BaseEntry<ArrayList<UserAccountInfo>> listUserAccounts(int pageIndex,
            int pageSize);

    /**
     * 获取邀请的直接商户列表
     * 
     * @param userId
     * @param pageIndex
     * @param pageSize
     */
    public BaseEntry<ArrayList<ImmediateShopInfo>> listImmediateShops(int userId,
            int pageIndex, int pageSize);

    /**
     * 查询手机号邀请人信息
     * @param mobile 手机号
     */
    public BaseEntry<InviterInfo> getInviterByCode(String mobile);

    /**
     * 获取邀请状态
     */
    public BaseEntry getInviteStatus();

    /**
     * 分页获取直接商户列表
     * @param pageIndex
     * @param pageSize
     */
    public BaseEntry<ArrayList<ImmediateShopInfo>> listImmediateShopsPaged(int pageIndex, int pageSize);

    /**
     * 更换邀请人
     */
    public BaseEntry changeInviter(int shopId, int newInviterUserId);
}
