// Stand-in for the customer-service SDK's manager, which no registry serves.
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the customer-service SDK, which is not served: it keeps an unread-message list that
 * is empty until a caller adds to it.
 */
public class MQManager {

    private static MQManager instance;

    private final List<MQMessage> unreadMessages = new ArrayList<>();

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    public void addUnreadMessage(MQMessage message) {
        unreadMessages.add(message);
    }

    public void getUnreadMessages(OnGetMessageListCallback callback) {
        callback.onSuccess(new ArrayList<>(unreadMessages));
    }
}
