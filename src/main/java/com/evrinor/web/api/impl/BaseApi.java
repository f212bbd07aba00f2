/*
 * Implements the server calls of ShopApi, RedDotApi and MessageApi over HTTP. Every public method
 * builds its form fields with params, turning lists and parameter objects into JSON text with
 * toJson, and passes them to request along with a path and a target type. request calls
 * sendRequest, which POSTs the form and returns the body; request then logs the body and has Gson
 * parse it. The calls block the calling thread and keep no state between calls apart from the log
 * tag, and each one opens its own connection and builds its own Gson. Network failures come out as
 * ExError and JSON errors as Gson's own exception.
 */
package com.evrinor.web.api.impl;

import android.util.Base64;
import android.util.Log;

import cn.com.johnson.lib.interfaces.ExError;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.api.MessageApi;
import com.evrinor.web.api.RedDotApi;
import com.evrinor.web.api.ShopApi;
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
import com.evrinor.web.model.ResponseModel.Statistics;
import com.evrinor.web.model.ResponseModel.TChannelInfo;
import com.evrinor.web.model.ResponseModel.UpImage;
import com.evrinor.web.model.ResponseModel.UserCardInfo;
import com.evrinor.web.model.ResponseModel.WithDrawDetailsInfo;
import com.evrinor.web.model.ResponseModel.WithdrawChannelInfo;
import com.evrinor.web.model.ResponseModel.invite.ShareInfo;
import com.evrinor.web.model.ResponseModel.push.MessageInfo;
import com.evrinor.web.model.WithDrawCard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the app's requests to its server: each call posts its parameters as a form to the server
 * address of WebApplication plus the call's path and parses the JSON answer into a BaseEntry.
 */
public class BaseApi implements ShopApi, RedDotApi, MessageApi {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name rather than
     * BaseApi.
     */
    protected String tag = getClass().getSimpleName();

    /**
     * Posts the parameters to the path and returns the answer's text.
     *
     * @throws ExError when the server cannot be reached or answers with an HTTP error
     */
    protected String sendRequest(String path, RequestParams params) {
        // Every IOException below is caught at the end and rethrown as ExError, including the one
        // raised for a non-200 status and any timeout. ExError must be unchecked, since no throws
        // clause is declared.
        try {
            // The body is built from key=value pairs in the order entrySet yields them. Both sides
            // are URL-encoded as UTF-8 and a null value is sent as empty, so a="x y" and b=null
            // give "a=x+y&b=".
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The & is put before every pair except the first, which is decided by whether
                // anything has been appended yet.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            // Each path passed here begins with a slash and is joined to getDomain() with no
            // separator added.
            HttpURLConnection connection = (HttpURLConnection) new URL(WebApplication.getInstance().getDomain() + path).openConnection();
            // Gives up after 10 seconds connecting or 20 seconds waiting for data; either timeout
            // is an IOException and so becomes ExError.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Enabling output and writing a body makes HttpURLConnection send a POST, even when
            // the form is empty and zero bytes are written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // try-with-resources closes the stream once the body is written, before the response
            // code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Only 200 counts as success; any other code, even another 2xx, becomes an IOException
            // naming the code and path, which the catch below converts.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until read returns -1; with a non-empty buffer read never
                // returns 0, so the > 0 test stops only at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            return text.toString("UTF-8");
        } catch (IOException e) {
            // Callers see one fixed network-failure message, with the IOException passed along
            // with it.
            throw new ExError("网络连接失败", e);
        }
    }

    /**
     * Sends the request and parses its answer as the given type.
     */
    protected <T> T request(String path, RequestParams params, Type type) {
        String responseText = sendRequest(path, params);
        // The full answer is logged at info level with its path before parsing, so even unparsable
        // answers appear in the log.
        Log.i(tag, path + " json:" + responseText);
        // Gson returns null for an empty body and throws its own unchecked JsonSyntaxException for
        // malformed JSON, which is not wrapped in ExError.
        return new Gson().fromJson(responseText, type);
    }

    /**
     * Builds request parameters from alternating keys and values.
     */
    protected static RequestParams params(String... keysAndValues) {
        // Called with no arguments, this gives empty params and so an empty POST body, which is
        // what the no-parameter endpoints below send.
        RequestParams params = new RequestParams();
        // Arguments are read two at a time, so params("a", "1", "b", "2") puts a→1 and then b→2.
        // An odd count makes the last key's value index run past the array and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Lists and parameter objects are sent as one JSON text.
     */
    protected static String toJson(Object value) {
        // Gson writes a list of ids [3, 5] as "[3,5]" and a null value as "null", and the result
        // travels as a single form field.
        return new Gson().toJson(value);
    }

    /**
     * Uploads a JPEG; the answer gives the image's server URL.
     */
    public BaseEntry<UpImage> uploadImage(byte[] jpeg) {
        // NO_WRAP keeps the Base64 text on one line; its +, / and = characters are then
        // URL-encoded by sendRequest like any other value.
        return request("/Upload/Image", params("image", Base64.encodeToString(jpeg, Base64.NO_WRAP)),
                new TypeToken<BaseEntry<UpImage>>() {
                }.getType());
    }

    @Override
    public BaseEntry<AppPayInfo> createAppPayShort(String orderId, String payType, String appPayType, String currency, String nonceStr, String signature) {
        // Each endpoint pairs a path with an anonymous TypeToken subclass, which keeps the generic
        // argument at run time, so Gson builds BaseEntry's data as AppPayInfo rather than a
        // generic map.
        return request("/Pay/CreateAppPayShort", params("orderId", orderId, "payType", payType, "appPayType", appPayType, "currency", currency, "nonceStr", nonceStr, "signature", signature), new TypeToken<BaseEntry<AppPayInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<AppPayInfo> getAppPayInfo(String payNo) {
        return request("/Pay/GetAppPayInfo", params("payNo", payNo), new TypeToken<BaseEntry<AppPayInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<RechargeOrderInfo> getRechargeOrder(String orderId, String payNo) {
        return request("/Recharge/GetRechargeOrder", params("accountId", orderId, "monAmt", payNo), new TypeToken<BaseEntry<RechargeOrderInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<HashMap<String, String>> getConfigMap() {
        // Sends an empty form, and the answer's data is read as a HashMap from string keys to
        // string values.
        return request("/Config/GetConfigMap", params(), new TypeToken<BaseEntry<HashMap<String, String>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<AppVersion> getAppVersion(String app) {
        return request("/Config/GetAppVersion", params("app", app), new TypeToken<BaseEntry<AppVersion>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<AcInfo>> listAcInfos(String accountId, String loginName, String payType) {
        return request("/Shop/GetAcInfos", params("accountId", accountId, "loginName", loginName, "payType", payType), new TypeToken<BaseEntry<ArrayList<AcInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<CardAccessInfo> getCardAccess(String accountId, String loginName, String loginPass, String payType) {
        return request("/Shop/GetCardAccess", params("accountId", accountId, "loginName", loginName, "loginPass", loginPass, "payType", payType), new TypeToken<BaseEntry<CardAccessInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry submitCardInfo(String acType, String info, String accountNo) {
        // The raw BaseEntry.class gives Gson no type for the data, so any data in the answer
        // becomes Gson's default objects: maps, lists and doubles.
        return request("/Shop/SubmitCardInfo", params("acType", acType, "info", info, "accountNo", accountNo), BaseEntry.class);
    }

    @Override
    public BaseEntry cancelOrder(String orderNo, String cancelReason, String cardAccessId) {
        return request("/Order/CancelOrder", params("orderNo", orderNo, "cancelReason", cancelReason, "cardAccessId", cardAccessId), BaseEntry.class);
    }

    @Override
    public BaseEntry<OrderInfo> createOrderWithItems(String payType, String country, String currencyType, String remark, String shopId, ArrayList<String> orderItemIds, String expressCode, String prvcId, String cityId, String areaId, String consignee, String address, String postCode, String mobiNo, String userCouponId) {
        // orderItemIds is sent as one JSON array field; every other argument is a field of its
        // own, and any null among them goes out as an empty value.
        return request("/Order/CreateOrderWithItems", params("payType", payType, "country", country, "currencyType", currencyType, "remark", remark, "shopId", shopId, "orderItemIds", toJson(orderItemIds), "expressCode", expressCode, "prvcId", prvcId, "cityId", cityId, "areaId", areaId, "consignee", consignee, "address", address, "postCode", postCode, "mobiNo", mobiNo, "userCouponId", userCouponId), new TypeToken<BaseEntry<OrderInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<OrderInfo> createOrder(CreateOrderParameter parameter) {
        // The whole CreateOrderParameter is sent as JSON under the single field parameter, so its
        // field names, as Gson writes them, are what the server receives.
        return request("/Order/CreateOrder", params("parameter", toJson(parameter)), new TypeToken<BaseEntry<OrderInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry removeProducts(ArrayList<Integer> pds) {
        return request("/Product/RemoveProducts", params("pds", toJson(pds)), BaseEntry.class);
    }

    @Override
    public BaseEntry<QiniuToken> getQiniuToken() {
        return request("/Upload/GetQiniuToken", params(), new TypeToken<BaseEntry<QiniuToken>>() {
        }.getType());
    }

    @Override
    public BaseEntry getRechargeStatus(int statusId, int monAmt, String recordId) {
        // The int arguments become decimal strings through concatenation; for example, statusId 2
        // is sent as "2".
        return request("/Recharge/GetRechargeStatus", params("statusId", "" + statusId, "monAmt", "" + monAmt, "recordId", recordId), BaseEntry.class);
    }

    @Override
    public BaseEntry<BankCardInfo> getBankCard() {
        return request("/Shop/GetBankCard", params(), new TypeToken<BaseEntry<BankCardInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry updateCardInfo(String cardAccessId, String bankCardInfo) {
        return request("/Shop/UpdateCardInfo", params("cardAccessId", cardAccessId, "bankCardInfo", bankCardInfo), BaseEntry.class);
    }

    @Override
    public BaseEntry<UserCardInfo> getUserCard(String accountId) {
        return request("/Shop/GetUserCard", params("accountId", accountId), new TypeToken<BaseEntry<UserCardInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<AgentInfo>> listAgents() {
        return request("/Shop/GetAgents", params(), new TypeToken<BaseEntry<ArrayList<AgentInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry unbindCard(String accountNo) {
        return request("/Shop/UnbindCard", params("accountNo", accountNo), BaseEntry.class);
    }

    @Override
    public BaseEntry<TChannelInfo> getTChannel() {
        return request("/Shop/GetTChannel", params(), new TypeToken<BaseEntry<TChannelInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<String> getRedirectUrl(String accountNo) {
        // A TypeToken with String makes Gson read the data as text, and a JSON object in that
        // place would fail to parse.
        return request("/Shop/GetRedirectUrl", params("accountNo", accountNo), new TypeToken<BaseEntry<String>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ChannelLimitInfo> getChannelLimit(String shopId) {
        return request("/Shop/GetChannelLimit", params("shopId", shopId), new TypeToken<BaseEntry<ChannelLimitInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<WithdrawChannelInfo>> listWithdrawChannels() {
        return request("/Withdraw/GetChannels", params(), new TypeToken<BaseEntry<ArrayList<WithdrawChannelInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<Statistics> getStatistics() {
        return request("/Statistics/GetStatistics", params(), new TypeToken<BaseEntry<Statistics>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ProductInfo> addProduct(AddProductParams params) {
        // The product parameters go as JSON in the field params, the same field name that
        // updateProduct, listOrders and listPaymentFlows use for their objects.
        return request("/Product/AddProduct", params("params", toJson(params)), new TypeToken<BaseEntry<ProductInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ProductInfo> updateProduct(UpdateProductParams params) {
        return request("/Product/UpdateProduct", params("params", toJson(params)), new TypeToken<BaseEntry<ProductInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ProductInfo> getProductDetail(String productId) {
        return request("/Product/GetProductDetail", params("productId", productId), new TypeToken<BaseEntry<ProductInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<List<ProductInfo>> listProducts(GetProductListParams getProductListParams) {
        // Gson fills the declared List with an ArrayList.
        return request("/Product/GetProducts", params("getProductListParams", toJson(getProductListParams)), new TypeToken<BaseEntry<List<ProductInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<MicroStaticsticsInfo> getMicroStatistics() {
        return request("/Statistics/GetMicroStatistics", params(), new TypeToken<BaseEntry<MicroStaticsticsInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<CombOrderItemInfo>> listOrders(GetOrderListParameter params) {
        return request("/Order/GetOrders", params("params", toJson(params)), new TypeToken<BaseEntry<ArrayList<CombOrderItemInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<PaymentFlowListItem>> listPaymentFlows(GetFlowsListParameter params) {
        return request("/Flow/GetPaymentFlows", params("params", toJson(params)), new TypeToken<BaseEntry<ArrayList<PaymentFlowListItem>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<OrderDetailInfo> getOrderDetail(String orderId) {
        return request("/Order/GetOrderDetail", params("orderId", orderId), new TypeToken<BaseEntry<OrderDetailInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry batchSetStatus(ArrayList<String> productIds, String status) {
        // Product ids go as a JSON array, while removeItem below takes its ids as one ready-made
        // string and sends it unchanged.
        return request("/Product/BatchSetStatus", params("productIds", toJson(productIds), "status", status), BaseEntry.class);
    }

    @Override
    public BaseEntry<ProductInfo> getProductById(String productId) {
        return request("/Product/GetProductById", params("productId", productId), new TypeToken<BaseEntry<ProductInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<CheckCardInfo> getCardCheckResult() {
        return request("/Shop/GetCardCheckResult", params(), new TypeToken<BaseEntry<CheckCardInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ProductInfo> getProductBySku(String orderId, String skuId) {
        return request("/Product/GetProductBySku", params("orderId", orderId, "skuId", skuId), new TypeToken<BaseEntry<ProductInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry removeItem(String productIds) {
        return request("/Product/RemoveItem", params("productIds", productIds), BaseEntry.class);
    }

    @Override
    public BaseEntry<ArrayList<BranchBankInfo>> listBranchBanks(String provinceName, String cityName) {
        return request("/Bank/GetBranchBanks", params("provinceName", provinceName, "cityName", cityName), new TypeToken<BaseEntry<ArrayList<BranchBankInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<String> getSignature(String orderId, String nonceStr) {
        return request("/Pay/GetSignature", params("orderId", orderId, "nonceStr", nonceStr), new TypeToken<BaseEntry<String>>() {
        }.getType());
    }

    @Override
    public BaseEntry<PayQuota> getPayQuota(String shopId, String payType, String totalCreditcardMon, String totalMerUsrCredit, String nonceStr) {
        // Every argument is already a string and is passed through as given, so amounts arrive in
        // whatever format the caller produced.
        return request("/Pay/GetPayQuota", params("shopId", shopId, "payType", payType, "totalCreditcardMon", totalCreditcardMon, "totalMerUsrCredit", totalMerUsrCredit, "nonceStr", nonceStr), new TypeToken<BaseEntry<PayQuota>>() {
        }.getType());
    }

    @Override
    public BaseEntry<List<OrderBillsInfo>> listOrderBills(String shopId, String paymentAcId, String startDate, String endDate) {
        return request("/Order/GetOrderBills", params("shopId", shopId, "paymentAcId", paymentAcId, "startDate", startDate, "endDate", endDate), new TypeToken<BaseEntry<List<OrderBillsInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<AppPayInfo> createAppPay(String orderNo, String key, String ac_id, String totalRes, String mon_amt, String cur_type, String signStr, String mark_type) {
        // createAppPay, createAppPayFull and createAppPayDetailed all post to /Pay/CreateAppPay.
        // This one sends 8 fields, the next adds withdrawMon and withdrawAcid, and the last also
        // adds inst_mer_id and sub_mer_id. Fields that a call leaves out are absent from its form.
        return request("/Pay/CreateAppPay", params("orderNo", orderNo, "key", key, "ac_id", ac_id, "totalRes", totalRes, "mon_amt", mon_amt, "cur_type", cur_type, "signStr", signStr, "mark_type", mark_type), new TypeToken<BaseEntry<AppPayInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<AppPayInfo> createAppPayFull(String orderNo, String key, String ac_id, String totalRes, String mon_amt, String cur_type, String signStr, String mark_type, String withdrawMon, String withdrawAcid) {
        return request("/Pay/CreateAppPay", params("orderNo", orderNo, "key", key, "ac_id", ac_id, "totalRes", totalRes, "mon_amt", mon_amt, "cur_type", cur_type, "signStr", signStr, "mark_type", mark_type, "withdrawMon", withdrawMon, "withdrawAcid", withdrawAcid), new TypeToken<BaseEntry<AppPayInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<AppPayInfo> createAppPayDetailed(String orderNo, String key, String ac_id, String totalRes, String mon_amt, String cur_type, String signStr, String mark_type, String withdrawMon, String withdrawAcid, String inst_mer_id, String sub_mer_id) {
        return request("/Pay/CreateAppPay", params("orderNo", orderNo, "key", key, "ac_id", ac_id, "totalRes", totalRes, "mon_amt", mon_amt, "cur_type", cur_type, "signStr", signStr, "mark_type", mark_type, "withdrawMon", withdrawMon, "withdrawAcid", withdrawAcid, "inst_mer_id", inst_mer_id, "sub_mer_id", sub_mer_id), new TypeToken<BaseEntry<AppPayInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<WithDrawDetailsInfo> getWithdrawDetails(String accountNo, String withdrawType, String shopId, String transDate) {
        return request("/Withdraw/GetDetails", params("accountNo", accountNo, "withdrawType", withdrawType, "shopId", shopId, "transDate", transDate), new TypeToken<BaseEntry<WithDrawDetailsInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry submitWithdraw(String accountNo, String withdrawType, String bankCardId, String shopId, String monAmt) {
        // DefaultWithdrawCardActivity calls this with the card's number and id, withdraw type "1",
        // its shop id and the trimmed amount.
        return request("/Withdraw/Submit", params("accountNo", accountNo, "withdrawType", withdrawType, "bankCardId", bankCardId, "shopId", shopId, "monAmt", monAmt), BaseEntry.class);
    }

    @Override
    public BaseEntry batchDelete(ArrayList<String> orderIds) {
        // Order ids go as one JSON array, the same shape that batchCancel sends.
        return request("/Order/BatchDelete", params("orderIds", toJson(orderIds)), BaseEntry.class);
    }

    @Override
    public BaseEntry batchCancel(ArrayList<String> orderIds) {
        return request("/Order/BatchCancel", params("orderIds", toJson(orderIds)), BaseEntry.class);
    }

    @Override
    public BaseEntry<WithDrawCard> getWithdrawCard(String shopId) {
        // Returns the card and balance that DefaultWithdrawCardActivity keeps in its card field
        // and displays.
        return request("/Withdraw/GetCard", params("shopId", shopId), new TypeToken<BaseEntry<WithDrawCard>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<AcInfo>> listActiveAcInfos() {
        return request("/Shop/GetActiveAcInfos", params(), new TypeToken<BaseEntry<ArrayList<AcInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<OrderCombDetailInfo> getCombOrderDetail(String orderId, String shopId) {
        return request("/Order/GetCombOrderDetail", params("orderId", orderId, "shopId", shopId), new TypeToken<BaseEntry<OrderCombDetailInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<PayChannelInfo>> listPayChannels(String payMode) {
        return request("/Pay/GetPayChannels", params("payMode", payMode), new TypeToken<BaseEntry<ArrayList<PayChannelInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<CreditcardBankInfo>> listCreditcardBanks() {
        return request("/Bank/GetCreditcardBanks", params(), new TypeToken<BaseEntry<ArrayList<CreditcardBankInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<PaymentsFlowDetailInfo> getPaymentFlowDetail(String mercTransId) {
        return request("/Flow/GetPaymentFlowDetail", params("mercTransId", mercTransId), new TypeToken<BaseEntry<PaymentsFlowDetailInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<OrderInfo> getOrder(String orderId) {
        return request("/Order/GetOrder", params("orderId", orderId), new TypeToken<BaseEntry<OrderInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<ServerCityAreas>> listServerCityAreas(String parentId) {
        return request("/Area/GetServerCityAreas", params("parentId", parentId), new TypeToken<BaseEntry<ArrayList<ServerCityAreas>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<List<AdTemplateInfo>> listAdTemplates() {
        return request("/Ad/GetTemplates", params(), new TypeToken<BaseEntry<List<AdTemplateInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ShareInfo> getShareInfo() {
        return request("/Shop/GetShareInfo", params(), new TypeToken<BaseEntry<ShareInfo>>() {
        }.getType());
    }

    @Override
    public BaseEntry<ArrayList<HelpInfo>> listHelps() {
        return request("/Help/GetHelps", params(), new TypeToken<BaseEntry<ArrayList<HelpInfo>>>() {
        }.getType());
    }

    @Override
    public BaseEntry<String> getHelpContent(String helpId) {
        return request("/Help/GetHelpContent", params("helpId", helpId), new TypeToken<BaseEntry<String>>() {
        }.getType());
    }

    @Override
    public BaseEntry<Long> getServerTime() {
        return request("/Config/GetServerTime", params(), new TypeToken<BaseEntry<Long>>() {
        }.getType());
    }

    @Override
    public BaseEntry getRedDot(ArrayList<Integer> menus) {
        // The menu list [1, 4] becomes the single field menus, sent as menus=%5B1%2C4%5D after URL
        // encoding.
        return request("/Account/ReadRedDot", params("menus", toJson(menus)), BaseEntry.class);
    }

    @Override
    public BaseEntry<ArrayList<MessageInfo>> listMessages(int pageSize, int pageIndex, int userIdentityType) {
        // The ints are sent as decimal strings; MessageActivity's staff call posts pageSize 50,
        // pageIndex 1 and userIdentityType 2.
        return request("/Message/GetMessages", params("pageSize", "" + pageSize, "pageIndex", "" + pageIndex, "userIdentityType", "" + userIdentityType), new TypeToken<BaseEntry<ArrayList<MessageInfo>>>() {
        }.getType());
    }
}
