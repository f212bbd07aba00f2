// Stand-in for the customer-service SDK's callback, which no registry serves.
package com.meiqia.core.callback;

import com.meiqia.core.bean.MQMessage;

import java.util.List;

/**
 * Stand-in for the customer-service SDK's callback, which is not served.
 */
public interface OnGetMessageListCallback {
    void onFailure(int code, String message);

    void onSuccess(List<MQMessage> list);
}
