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
     * @param postion
     */
    public BaseEntry<InviterInfo> getInviter(int postion);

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
     * @param type
     * @param pageIndex
     * @param pageSize
     */
    public BaseEntry<ArrayList<ImmediateShopInfo>> listImmediateShops(int type,
            int pageIndex, int pageSize);

    /**
     * 查询邀请码邀请人信息
     * @param inviteCode 邀请码
     */
    public BaseEntry<InviterInfo> getInviterByCode(String inviteCode);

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
     *获取收益和邀请的总人数
     */
    public BaseEntry countInvites(int pageIndex, int pageSize);
}
