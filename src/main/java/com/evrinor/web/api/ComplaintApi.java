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
     * @param orderId
     * @param content
     * @param contact
     * @param images
     * @param complaintTypeId
     */
    public BaseEntry submitComplaint(String orderId, String content,
            String contact, ArrayList<UpImage> images, int complaintTypeId);
 
   /**
     * 获取投诉记录列表
     * 
     * @param pageIndex
     */
    public BaseEntry<ArrayList<RecordInfo>> listRecords(int pageSize,
            int pageIndex, int orderId);
}
