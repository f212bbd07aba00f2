package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.dividend.DividendInfo;
import com.evrinor.web.model.ResponseModel.dividend.DividendMenuInfo;
import com.evrinor.web.model.ResponseModel.statistics.ProfitStatisticsInfo;

import java.util.ArrayList;

/**
 * 分润
 * 
 */
public interface DividendApi {

    /**
     * 获取分润菜单
     */
    public BaseEntry<ArrayList<DividendMenuInfo>> listDividendMenus();

    /**
     * 获取分润列表
     * 
     * @param shopId 商户Id
     * @param dividendMenuId 分润类型
     * @param startTime 开始日期
     * @param endTime 截至日期
     * @param pageIndex 当前页序
     * @param pageSize 页面记录数
     * @param promotionId 活动Id
     */
    public BaseEntry<ArrayList<DividendInfo>> listDividends(String shopId,
            int dividendMenuId, String startTime, String endTime, int pageSize,
            int pageIndex, String promotionId);

    /**
     * 获取用户分润统计
     */
    public BaseEntry<ProfitStatisticsInfo> getProfitStatistics();
}
