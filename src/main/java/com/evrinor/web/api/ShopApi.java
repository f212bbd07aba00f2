/*
 * Declares the shop-side contract for payment orders, recharges, products, orders, payment flows,
 * withdrawals, bank cards, configuration and help content. Every method returns a BaseEntry
 * envelope, typed by a response model where a payload is expected and raw where only the outcome
 * is reported. Several payment calls take a nonceStr (createAppPayShort, getSignature,
 * getPayQuota), and the pay-creation calls take a signature or signStr. Ids and money amounts are
 * passed as Strings in most calls, so callers format them before calling.
 */
package com.evrinor.web.api;

import com.evrinor.web.model.RequestParameter.AddProductParams;
import com.evrinor.web.model.RequestParameter.CreateOrderParameter;
import com.evrinor.web.model.RequestParameter.GetFlowsListParameter;
import com.evrinor.web.model.RequestParameter.GetOrderListParameter;
import com.evrinor.web.model.RequestParameter.GetProductListParams;
import com.evrinor.web.model.RequestParameter.UpdateProductParams;
import com.evrinor.web.model.ResponseModel.AcInfo;
import com.evrinor.web.model.ResponseModel.AdTemplateInfo;
import com.evrinor.web.model.ResponseModel.AgentInfo;
import com.evrinor.web.model.ResponseModel.AppPayInfo;
import com.evrinor.web.model.ResponseModel.AppVersion;
import com.evrinor.web.model.ResponseModel.BankCardInfo;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.BranchBankInfo;
import com.evrinor.web.model.ResponseModel.CardAccessInfo;
import com.evrinor.web.model.ResponseModel.ChannelLimitInfo;
import com.evrinor.web.model.ResponseModel.CheckCardInfo;
import com.evrinor.web.model.ResponseModel.CombOrderItemInfo;
import com.evrinor.web.model.ResponseModel.CreditcardBankInfo;
import com.evrinor.web.model.ResponseModel.HelpInfo;
import com.evrinor.web.model.ResponseModel.MicroStaticsticsInfo;
import com.evrinor.web.model.ResponseModel.OrderBillsInfo;
import com.evrinor.web.model.ResponseModel.OrderCombDetailInfo;
import com.evrinor.web.model.ResponseModel.OrderDetailInfo;
import com.evrinor.web.model.ResponseModel.OrderInfo;
import com.evrinor.web.model.ResponseModel.PayChannelInfo;
import com.evrinor.web.model.ResponseModel.PayQuota;
import com.evrinor.web.model.ResponseModel.PaymentFlowListItem;
import com.evrinor.web.model.ResponseModel.PaymentsFlowDetailInfo;
import com.evrinor.web.model.ResponseModel.ProductInfo;
import com.evrinor.web.model.ResponseModel.QiniuToken;
import com.evrinor.web.model.ResponseModel.RechargeOrderInfo;
import com.evrinor.web.model.ResponseModel.ServerCityAreas;
import com.evrinor.web.model.ResponseModel.invite.ShareInfo;
import com.evrinor.web.model.ResponseModel.Statistics;
import com.evrinor.web.model.ResponseModel.TChannelInfo;
import com.evrinor.web.model.ResponseModel.UserCardInfo;
import com.evrinor.web.model.ResponseModel.WithDrawDetailsInfo;
import com.evrinor.web.model.ResponseModel.WithdrawChannelInfo;
import com.evrinor.web.model.WithDrawCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商户收款相关
 * 
 * 
 */
public interface ShopApi {

    /**
     * 创建支付订单(支付宝/微信)【硬返】
     * 
     * @param orderId 订单Id
     * @param payType 支付方式类型
     * @param nonceStr 随机字符串
     * @param signature 签名
     */
    public BaseEntry<AppPayInfo> createAppPayShort(String orderId,
            String payType, String appPayType, String currency,
            String nonceStr, String signature);

    /**
     * 再次支付: 获取已创建支付订单的支付码
     * 
     * @param payNo 支付凭单号
     */
    public BaseEntry<AppPayInfo> getAppPayInfo(String payNo);

    /**
     * 获取充值订单
     * 
     * @param orderId 订单Id
     * @param payNo 支付凭单号
     */
    public BaseEntry<RechargeOrderInfo> getRechargeOrder(String orderId,
            String payNo);

    /**
     * 获取配置信息
     */
    public BaseEntry<HashMap<String, String>> getConfigMap();

    /**
     * 获取最新App版本信息
     * 
     * @param app
     */
    public BaseEntry<AppVersion> getAppVersion(String app);

    /**
     * 
     * 获取商户所有可用的收款账户
     */
    public BaseEntry<ArrayList<AcInfo>> listAcInfos(String accountId,
            String loginName, String payType);

    /**
     * 
     * 获取商户默认收款账户
     */
    public BaseEntry<CardAccessInfo> getCardAccess(String accountId,
            String loginName, String loginPass, String payType);

    /**
     * 
     * 提交信用卡信息
     * 
     * @param acType
     * @param info
     */
    public BaseEntry submitCardInfo(String acType, String info,
            String accountNo);

    /**
     * 取消订单
     * 
     * @param orderNo
     * @param cancelReason
     */
    public BaseEntry cancelOrder(String orderNo, String cancelReason,
            String cardAccessId);

    /**
     * create order by order items
     * 
     * @param payType
     * @param country
     * @param currencyType
     * @param remark
     * @param shopId
     * @param orderItemIds
     * @param expressCode
     * @param prvcId
     * @param cityId
     * @param areaId
     * @param consignee
     * @param address
     * @param postCode
     * @param mobiNo
     * @param userCouponId
     */
    public BaseEntry<OrderInfo> createOrderWithItems(String payType,
            String country, String currencyType, String remark, String shopId, ArrayList<String> orderItemIds, String expressCode,
            String prvcId, String cityId, String areaId, String consignee, String address, String postCode, String mobiNo, String userCouponId);

    /**
     * create single order
     * 
     * @param parameter
     */
    public BaseEntry<OrderInfo> createOrder(CreateOrderParameter parameter);

    /**
     * cancel products into store house 
     * @param pds
     */
    public BaseEntry removeProducts(ArrayList<Integer> pds);

    /**
     * 获取图片上传所需的token
     */
    public BaseEntry<QiniuToken> getQiniuToken();

    /**
     * 获取充值状态
     * 
     * @param statusId
     * @param monAmt
     * @param recordId 记录ID
     */
    public BaseEntry getRechargeStatus(int statusId,
            int monAmt, String recordId);

    /**
     * 
     * 获取银行卡信息
     */
    public BaseEntry<BankCardInfo> getBankCard();

    /**
     * 更新银行卡信息
     * 
     * @param bankCardInfo
     */
    public BaseEntry updateCardInfo(String cardAccessId, String bankCardInfo);

    /**
     * 获取用户绑定的信用卡列表
     * 
     * @param accountId 个人账号Id
     */
    public BaseEntry<UserCardInfo> getUserCard(String accountId);

    /**
     * 获取代理商列表
     */
    public BaseEntry<ArrayList<AgentInfo>> listAgents();

    /**
     * 解绑信用卡
     * 
     * @param accountNo 商户收款账户
     */
    public BaseEntry unbindCard(String accountNo);

    /**
     * 获取T渠道信息
     */
    public BaseEntry<TChannelInfo> getTChannel();

    /**
     * 
     * 获取跳转链接
     * 
     * @param accountNo
     */
    public BaseEntry<String> getRedirectUrl(String accountNo);

    /**
     * 
     * 获取渠道开通额度信息
     * 
     * @param shopId 商户Id
     */
    public BaseEntry<ChannelLimitInfo> getChannelLimit(String shopId);

    /**
     * 
     * 获取提现渠道
     */
    public BaseEntry<ArrayList<WithdrawChannelInfo>> listWithdrawChannels();

    /**
     * 获取商户资金统计
     */
    public BaseEntry<Statistics> getStatistics();
    
    
    /**
     * 添加产品到商城
     */
    public BaseEntry<ProductInfo> addProduct(AddProductParams params);
 
    /**
     * 更新产品到商城
     */
    public BaseEntry<ProductInfo> updateProduct(UpdateProductParams params);
    
    /**
     * 获取产品
     */
    public BaseEntry<ProductInfo> getProductDetail(String productId);
    
    /**
     * 获取商品列表
     */
    public BaseEntry<List<ProductInfo>> listProducts(GetProductListParams getProductListParams);
    
    /**
     * 获取微商城统计列表
     */
    public BaseEntry<MicroStaticsticsInfo> getMicroStatistics();
    
    /**
     * 获取订单列表
     */
    public BaseEntry<ArrayList<CombOrderItemInfo>> listOrders(GetOrderListParameter params);
    
    /**
     * 获取流水列表
     */
    public BaseEntry<ArrayList<PaymentFlowListItem>> listPaymentFlows(GetFlowsListParameter params);
 
    /**
     * 根据订单ID获取详情
     */
    public BaseEntry<OrderDetailInfo> getOrderDetail(String orderId);

    /**
     * 批量设置状态
     * @param productIds
     * @param status
     */
    public BaseEntry batchSetStatus(ArrayList<String> productIds, String status);

    /**
     * 获取指定产品详情
     * @param productId
     */
    public BaseEntry<ProductInfo> getProductById(String productId);

    /**
     * 校验银行卡验证结果(大额支付）
     */
    public BaseEntry<CheckCardInfo> getCardCheckResult();

    /**
     * 获取产品详情
     */
    public BaseEntry<ProductInfo> getProductBySku(String orderId, String skuId);

    /**
     * 移除指定产品
     * @param productIds
     */
    BaseEntry removeItem(String productIds);

    /**
     * 获取银行支行信息
     */
    public BaseEntry<ArrayList<BranchBankInfo>> listBranchBanks( String provinceName,String cityName);

	/**
	 * Takes the same orderId and nonceStr pair that createAppPayShort receives beside its
	 * signature, and returns its result as a plain String payload.
	 */
	public BaseEntry<String> getSignature(String orderId, String nonceStr);

	/**
	 * Both totals are passed as Strings, together with shopId, payType and a nonceStr, so the
	 * caller formats the amounts; the only payload is a PayQuota.
	 */
	public BaseEntry<PayQuota> getPayQuota(String shopId, String payType, String totalCreditcardMon, String totalMerUsrCredit, String nonceStr);
	
	/**
	 * The payload is typed as List, not ArrayList, so callers should not rely on the concrete
	 * type; the date range is given as two Strings, startDate then endDate.
	 */
	public BaseEntry<List<OrderBillsInfo>> listOrderBills(String shopId, String paymentAcId, String startDate, String endDate);
	
	/**
	 * The base form of three createAppPay calls: eight Strings from orderNo through mark_type,
	 * returning the same AppPayInfo as createAppPayShort and getAppPayInfo. Every parameter is a
	 * String, so swapped arguments still compile and the order must be kept exactly.
	 */
	public BaseEntry<AppPayInfo> createAppPay(String orderNo, String key, String ac_id, String totalRes, String mon_amt, String cur_type, String signStr, String mark_type);
	
	/**
	 * Takes the same first eight arguments as createAppPay, in the same order, and appends
	 * withdrawMon and withdrawAcid.
	 */
	public BaseEntry<AppPayInfo> createAppPayFull(String orderNo, String key, String ac_id, String totalRes, String mon_amt, String cur_type, String signStr, String mark_type, String withdrawMon, String withdrawAcid);
	
	/**
	 * Adds inst_mer_id and sub_mer_id after createAppPayFull's ten arguments, making twelve
	 * Strings; a misplaced argument still compiles, so keep the order exactly.
	 */
	public BaseEntry<AppPayInfo> createAppPayDetailed(String orderNo, String key, String ac_id, String totalRes, String mon_amt, String cur_type, String signStr, String mark_type, String withdrawMon, String withdrawAcid, String inst_mer_id, String sub_mer_id);
	
	/**
     * 获取提现流水详情
     */
    public BaseEntry<WithDrawDetailsInfo> getWithdrawDetails(String accountNo, String withdrawType, String shopId, String transDate);

    /**
     * Returns a raw BaseEntry, so only the outcome is reported; accountNo, withdrawType and shopId
     * have the same names as arguments of getWithdrawDetails, and the amount monAmt is a String.
     */
    BaseEntry submitWithdraw(String accountNo, String withdrawType, String bankCardId, String shopId, String monAmt);

    /**
     * Sends a whole list of order ids in one call; unlike cancelOrder, no reason and no card
     * access id are passed.
     */
    BaseEntry batchDelete(ArrayList<String> orderIds);

    /**
     * Takes the same list shape as batchDelete, while cancelOrder handles a single orderNo with a
     * cancelReason and a cardAccessId.
     */
    BaseEntry batchCancel(ArrayList<String> orderIds);

    /**
     * Its payload type comes from the model package rather than ResponseModel, unlike every other
     * result in this interface.
     */
    BaseEntry<WithDrawCard> getWithdrawCard(String shopId);

    /**
     * Takes no arguments, unlike listAcInfos, which is filtered by accountId, loginName and
     * payType; both return lists of AcInfo.
     */
    BaseEntry<ArrayList<AcInfo>> listActiveAcInfos();

    /**
     * Keyed by orderId plus shopId, whereas getOrderDetail takes only an orderId and returns
     * OrderDetailInfo instead of OrderCombDetailInfo.
     */
    BaseEntry<OrderCombDetailInfo> getCombOrderDetail(String orderId, String shopId);

    /**
     * payMode is the only filter and is passed as a String.
     */
    BaseEntry<ArrayList<PayChannelInfo>> listPayChannels(String payMode);

    /**
     * Takes no arguments and returns CreditcardBankInfo entries, a different model from the
     * BranchBankInfo list that listBranchBanks fetches by province and city name.
     */
    BaseEntry<ArrayList<CreditcardBankInfo>> listCreditcardBanks();

    /**
     * Looks up one flow by mercTransId and returns PaymentsFlowDetailInfo, a separate model from
     * the PaymentFlowListItem rows that listPaymentFlows returns.
     */
    BaseEntry<PaymentsFlowDetailInfo> getPaymentFlowDetail(String mercTransId);

    /**
     * Returns OrderInfo, the same model that createOrder and createOrderWithItems return, so a
     * created order and a fetched one share one type.
     */
    BaseEntry<OrderInfo> getOrder(String orderId);

    /**
     * parentId is a String, matching the String ids used across this interface.
     */
    BaseEntry<ArrayList<ServerCityAreas>> listServerCityAreas(String parentId);

    /**
     * As with listProducts and listOrderBills, the payload is typed as List rather than ArrayList,
     * so callers should not cast it to ArrayList.
     */
    BaseEntry<List<AdTemplateInfo>> listAdTemplates();
    /**
     *获取分享配置信息
     */
    public BaseEntry<ShareInfo> getShareInfo();

    /**
     * 获取帮助中心数据
     */
    public BaseEntry<ArrayList<HelpInfo>> listHelps();

    /**
     * 获取帮助中心项内容
     */
    public BaseEntry<String> getHelpContent(String helpId);
	
	/**
	 * 获取服务器时间
	 */
	public BaseEntry<Long> getServerTime();
}
