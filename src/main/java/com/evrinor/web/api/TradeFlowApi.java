package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.tradeflow.DayStatInfo;
import com.evrinor.web.model.ResponseModel.tradeflow.FlowInfo;
import com.evrinor.web.model.ResponseModel.tradeflow.StatInfo;

import java.util.ArrayList;

/**
 * 流水相关
 * 
 */
public interface TradeFlowApi {
    /**
     * 获取新增流水数
     */
    public BaseEntry<Integer> getFlowCount();

    /**
     * 获取流水统计
     * 
     * @param timeRangeStr 按时间段
     */
    public BaseEntry<StatInfo> getStat(String timeRangeStr);

    /**
     * 
     * 按时间段获取流水统计
     * 
     * @param startDate 开始日
     * @param endDate 截止日
     */
    public BaseEntry<StatInfo> getStatByRange(String startDate, String endDate);

    /**
     * 
     获取流水统计明细
     * 
     * @param transType
     * @param startDate
     * @param endDate
     */
    public BaseEntry<StatInfo> getStatDetail(String transType, String startDate,
            String endDate);

    /**
     * 获取流水列表
     * 
     * @param startDate 开始日
     * @param endDate 截至日
     * @param desc 排序
     * @param transTyp 交易类型
     * @param keyword
     * @param orderByTypeDesc 按类型排序
     */
    public BaseEntry<ArrayList<FlowInfo>> listFlows(String startDate,
            String endDate, String desc, String transTyp, String keyword,
            String orderByTypeDesc);

    /**
     * 导出账单
     * 
     * @param startDate 开始日
     * @param endDate 截至日
     */
    public BaseEntry exportFlows(String startDate, String endDate);

    /**
     * 更新流水状态
     * 
     * @param transId
     */
    public BaseEntry confirmFlow(String transId);

    /**
     * 获取流水的汇总(总笔数和总金额)
     * 
     * @param startDate
     * @param endDate
     */
    public BaseEntry<DayStatInfo> getDayStat(String startDate, String endDate);
}
