package com.evrinor.web.api;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.UpImage;
import com.evrinor.web.model.ResponseModel.complaint.ComplaintTypeInfo;
import com.evrinor.web.model.ResponseModel.complaint.RecordInfo;

import java.util.ArrayList;

/**
 * 投诉
 * 
 */
public interface ComplaintApi {

    /**
     * 获取投诉类型
     */
    public BaseEntry<ArrayList<ComplaintTypeInfo>> listComplaintTypes();

    /**
     * 提交投诉
     * 
     * @param allegedShopName
     * @param complaintType
     * @param description
     * @param images
     * @param type
     */
    public BaseEntry submitComplaint(String allegedShopName, String complaintType,
            String description, ArrayList<UpImage> images, int type);
 
   /**
     * 获取投诉记录列表
     * 
     * @param pageIndex
     */
    public BaseEntry<ArrayList<RecordInfo>> listRecords(int pageSize,
            int pageIndex, int type);
}
