/*
 * Holds one recharge order as a Serializable value object: the order id and status, the amount and
 * its commission figures with their item list, the card and channel used, and the auto-withdraw
 * flag. It also holds the withdraw card, the arrival time, a coupon amount and two red-packet
 * amounts. The full constructor sets every field except CouponAmount and the two red-packet
 * amounts, so those must be filled through their setters. The clone, equals, hashCode and finalize
 * overrides only call Object's versions. As a result, two orders are equal only when they are the
 * same instance.
 */
package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;
import java.util.List;

public class RechargeOrderInfo implements Serializable {
    private String OrderId;
    /**
     * Starts at 0 when the no-argument constructor is used.
     */
    private int OrderStatus = 0; // 订单状态
    private double Amount;//充值金额
    private double Commission;//佣金
    /**
     * This is a boxed Float, unlike the other amounts, so it stays null until it is set, and
     * unboxing that null throws NullPointerException.
     */
    private Float CouponAmount;//优惠券
    private double ArriveAmount;//到账金额
    private double RefundCommission;//返佣佣金
    private double RealCommission;//实际佣金
    /**
     * The list reference is stored as given, so changes made to it elsewhere show up in this
     * order.
     */
    private List<RechargeCommissionInfo> RefundCommissionItems;

    private PayBankCardInfo PayBankCard;//充值到卡的信息
    private PayChannelInfo ChannelInfo;//充值方式的信息

    /**
     * Read and written through two accessor pairs, getAutoWithDraw/setAutoWithDraw and
     * getAutoWithdraw/setAutoWithdraw, which both use this one field.
     */
    private int AutoWithdraw = 0;
    //到账时间
    private String ArriveTime;
    private String WithdrawCard;

    /**
     * These two are public as well as exposed through accessors, so code can change them without
     * the setters.
     */
    public double UsedRedPacketAmount; // 红包使用的金额
    public double NewRedPacketAmount; // 新增到红包金额

    /**
     * The class does not implement Cloneable, so Object.clone throws CloneNotSupportedException
     * when this is called.
     */
    protected Object clone()
            throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * Keeps Object's identity comparison, so two orders with the same OrderId are still unequal.
     */
    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }

    @Override
    protected void finalize()
            throws Throwable
    {
        super.finalize();
    }

    /**
     * Stays consistent with equals because both use Object's identity versions.
     */
    public int hashCode()
    {
        return super.hashCode();
    }
    /**
     * CouponAmount and the two red-packet amounts are not parameters here, so after this
     * constructor they hold null and 0.0.
     */
    public RechargeOrderInfo(String orderId, int orderStatus, double amount, double commission,
                             double arriveAmount, double refundCommission, double realCommission, List<RechargeCommissionInfo> refundCommissionItems, int AutoWithdraw, String withdrawCard,
                             String arriveTime,PayBankCardInfo payBankCard, PayChannelInfo channelInfo) {
        OrderId = orderId;
        OrderStatus = orderStatus;
        Amount = amount;
        Commission = commission;
        ArriveAmount = arriveAmount;
        RefundCommission = refundCommission;
        RealCommission = realCommission;
        RefundCommissionItems = refundCommissionItems;
        this.AutoWithdraw = AutoWithdraw;
        WithdrawCard = withdrawCard;
        ArriveTime = arriveTime;
        PayBankCard = payBankCard;
        ChannelInfo = channelInfo;
    }

    /**
     * Leaves every field at its default, with OrderStatus and AutoWithdraw at 0 and every object
     * field null.
     */
    public RechargeOrderInfo() {

    }


    /**
     * Can return null, as CouponAmount is only set through setCouponAmount.
     */
    public Float getCouponAmount() {
        return CouponAmount;
    }

    public void setCouponAmount(Float couponAmount) {
        this.CouponAmount = couponAmount;
    }

    public double getUsedRedPacketAmount() {
        return UsedRedPacketAmount;
    }

    public void setUsedRedPacketAmount(double usedRedPacketAmount) {
        UsedRedPacketAmount = usedRedPacketAmount;
    }

    public double getNewRedPacketAmount() {
        return NewRedPacketAmount;
    }

    public void setNewRedPacketAmount(double newRedPacketAmount) {
        NewRedPacketAmount = newRedPacketAmount;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public double getCommission() {
        return Commission;
    }

    public void setCommission(double commission) {
        Commission = commission;
    }

    public double getArriveAmount() {
        return ArriveAmount;
    }

    public void setArriveAmount(double arriveAmount) {
        ArriveAmount = arriveAmount;
    }

    public double getRefundCommission() {
        return RefundCommission;
    }

    public void setRefundCommission(double refundCommission) {
        RefundCommission = refundCommission;
    }

    public double getRealCommission() {
        return RealCommission;
    }

    public void setRealCommission(double realCommission) {
        RealCommission = realCommission;
    }

    public List<RechargeCommissionInfo> getRefundCommissionItems() {
        return RefundCommissionItems;
    }

    public void setRefundCommissionItems(List<RechargeCommissionInfo> refundCommissionItems) {
        RefundCommissionItems = refundCommissionItems;
    }

    public PayBankCardInfo getPayBankCard() {
        return PayBankCard;
    }

    public void setPayBankCard(PayBankCardInfo payBankCard) {
        PayBankCard = payBankCard;
    }

    public PayChannelInfo getChannelInfo() {
        return ChannelInfo;
    }

    public void setChannelInfo(PayChannelInfo channelInfo) {
        ChannelInfo = channelInfo;
    }

    /**
     * Uses the same field as getAutoWithdraw below, so the two getters always return the same
     * value.
     */
    public int getAutoWithDraw() {
        return AutoWithdraw;
    }

    public void setAutoWithDraw(int autoWithDraw) {
        AutoWithdraw = autoWithDraw;
    }

    public String getArriveTime() {
        return ArriveTime;
    }

    public void setArriveTime(String arriveTime) {
        ArriveTime = arriveTime;
    }

    public int getAutoWithdraw() {
        return AutoWithdraw;
    }

    public void setAutoWithdraw(int autoWithdraw) {
        AutoWithdraw = autoWithdraw;
    }

    public String getWithdrawCard() {
        return WithdrawCard;
    }

    public void setWithdrawCard(String withdrawCard) {
        WithdrawCard = withdrawCard;
    }

    /**
     * Leaves out CouponAmount, UsedRedPacketAmount and NewRedPacketAmount, so logged output does
     * not show them.
     */
    @Override
    public String toString() {
        return "RechargeOrderInfo{" +
                "OrderId='" + OrderId + '\'' +
                ", OrderStatus=" + OrderStatus +
                ", Amount=" + Amount +
                ", Commission=" + Commission +
                ", ArriveAmount=" + ArriveAmount +
                ", RefundCommission=" + RefundCommission +
                ", RealCommission=" + RealCommission +
                ", RefundCommissionItems=" + RefundCommissionItems +
                ", AutoWithdraw=" + AutoWithdraw +
                ", WithdrawCard='" + WithdrawCard + '\'' +
                ", ArriveTime='" + ArriveTime + '\'' +
                ", PayBankCard=" + PayBankCard +
                ", ChannelInfo=" + ChannelInfo +
                '}';
    }

}
