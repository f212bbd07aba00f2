/*
 * Declares the server calls for shop categories, paged shop lists, a shop's detail, quota checks,
 * collection changes and merchant status. Each returns a BaseEntry, and a raw BaseEntry is used
 * where no typed data is declared.
 */
package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.businessshop.BusinessCategoryInfo;
import com.evrinor.web.model.ResponseModel.businessshop.BusinessShopInfo;
import com.evrinor.web.model.ResponseModel.businessshop.PayQuotaInfo;

import java.util.ArrayList;

/**
 * 商圈
 */
public interface BusinessShopApi {

    public BaseEntry<ArrayList<BusinessCategoryInfo>> getBusinessCategoryListTwo();

    public BaseEntry<ArrayList<BusinessCategoryInfo>> getBusinessCategoryList(int parentId);

    /**
     * Page index comes before page size here, the reverse of listMessages in BaseApi.
     */
    public BaseEntry<ArrayList<BusinessShopInfo>> getRecommendList(int pageIndex, int pageSize);

    public BaseEntry<ArrayList<BusinessShopInfo>> getListByCategoryId(int pageIndex, int pageSize, int categoryId);

    public BaseEntry<PayQuotaInfo> checkMerchantQuota(String cardId, String bankCode, String cardType, String merchantNo);

    public BaseEntry<BusinessShopInfo> getBusinessShopDetail(int id);

    public BaseEntry modifyCollection(int businessShopId, int businessCategoryId, int oper);

    public BaseEntry<Integer> getMerchantStatus();

    public BaseEntry verification();
}
