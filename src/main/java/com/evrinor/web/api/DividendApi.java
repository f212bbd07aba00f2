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
     * @param sourceUserId 来源商户
     * @param bizType 分润类型
     * @param startDate 开始日期
     * @param endDate 截至日期
     * @param pageIndex 当前页序
     * @param pageSize 页面记录数
     * @param desc 排序
     */
    public BaseEntry<ArrayList<DividendInfo>> listDividends(String sourceUserId,
            int bizType, String startDate, String endDate, int pageSize,
            int pageIndex, String desc);

    /**
     * 获取用户分润统计
     */
    public BaseEntry<ProfitStatisticsInfo> getProfitStatistics();
}
