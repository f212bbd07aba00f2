/*
 * Holds one dividend entry as a Serializable record: the order, the invitee's id, name, phone and
 * avatar, the time, the type, the amount before and after tax, and the tax. It also carries total,
 * after-tax total and count fields, plus ShowType and ShowMenu flags. getTypeName is the only
 * accessor with logic. It turns a null type into an empty string and replaces one type label with
 * another, while setTypeName stores the raw value.
 */
package com.evrinor.web.model.ResponseModel.dividend;

import java.io.Serializable;

/**
 * 交易分红明细
 */
public class DividendInfo  implements Serializable{



    private String Id;

    private String OrderId;//单号

    /**
     * Stored as received; no accessor here derives AfterTaxDividend from Dividend and Tax.
     */
    private double Tax;//扣税

    private String InviteeShopId;//受邀请的先生id

    private String InviteeUser;//受邀请的先生名称

    private String InviteePhone;//受邀请的先生电话

    private String Avatar;//受邀请的先生头像

    private String Time;//分红时间

    private double Dividend;//分红金额

    private String TypeName;//分红类型
    private double AfterTaxDividend;//税后分红

    private int ActionType;//分红变更操作类型

    private String Remark;

    private double TotalDividend;//总分红
    private double TotalAfterTaxDividend;//税后分红 总额
    private int TotalCount;//总分红信息数量
    /**
     * No logic here gives this value a meaning; it is stored and returned as an int.
     */
    private int ShowType;
    /**
     * A boxed Boolean starting at false, so getShowMenu returns false until it is set, and it
     * returns null if setShowMenu is passed null.
     */
    private Boolean ShowMenu = false;

    /**
     * The label is mapped on every read: null gives "", "交易奖励" gives "红包", and any other value,
     * such as "分红", is returned unchanged.
     */
    public String getTypeName() {
       if (TypeName == null){
           return "";
       }
       if (TypeName.equals("交易奖励")){
           return "红包";
       }
        return TypeName;
    }

    /**
     * Stores the raw label, so getTypeName is what applies the null and label mapping.
     */
    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    /**
     * Returned as stored, with no sum taken over entries here.
     */
    public double getTotalAfterTaxDividend() {
        return TotalAfterTaxDividend;
    }

    public void setTotalAfterTaxDividend(double totalAfterTaxDividend) {
        TotalAfterTaxDividend = totalAfterTaxDividend;
    }

    public int getShowType() {
        return ShowType;
    }

    public void setShowType(int showType) {
        ShowType = showType;
    }

    public Boolean getShowMenu() {
        return ShowMenu;
    }

    public void setShowMenu(Boolean showMenu) {
        ShowMenu = showMenu;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getInviteeShopId() {
        return InviteeShopId;
    }

    public void setInviteeShopId(String inviteeShopId) {
        InviteeShopId = inviteeShopId;
    }

    public String getInviteeUser() {
        return InviteeUser;
    }

    public void setInviteeUser(String inviteeUser) {
        InviteeUser = inviteeUser;
    }

    public String getInviteePhone() {
        return InviteePhone;
    }

    public void setInviteePhone(String inviteePhone) {
        InviteePhone = inviteePhone;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public double getDividend() {
        return Dividend;
    }

    public void setDividend(double dividend) {
        Dividend = dividend;
    }

    public double getAfterTaxDividend() {
        return AfterTaxDividend;
    }

    public void setAfterTaxDividend(double afterTaxDividend) {
        AfterTaxDividend = afterTaxDividend;
    }

    public int getActionType() {
        return ActionType;
    }

    public void setActionType(int actionType) {
        ActionType = actionType;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public double getTotalDividend() {
        return TotalDividend;
    }

    public void setTotalDividend(double totalDividend) {
        TotalDividend = totalDividend;
    }

    /**
     * Returned as stored, with no count taken over entries here.
     */
    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
