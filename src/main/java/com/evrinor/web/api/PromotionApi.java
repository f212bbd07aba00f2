/*
 * Declares one call that returns a list of PromotionInfo inside a BaseEntry.
 */
package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.activities.PromotionInfo;

import java.util.ArrayList;

/**
 * 营销活动
 */
public interface PromotionApi {

    public BaseEntry<ArrayList<PromotionInfo>> getPromotions();
}
