/*
 * Shows a shop's messages as a plain text list. start packs the caller's choices into the Intent,
 * and onCreate reads the staff flag back and maps it to an identity type. It then asks the server,
 * through BaseApi inside a ServerTask, for one page of messages, and the task's onSuccess fills
 * the ArrayAdapter that is bound to the list view.
 */
package com.evrinor.web.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.app.base.res.R;

import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.api.MessageApi;
import com.evrinor.web.api.impl.BaseApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.push.MessageInfo;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * System messages of the shop, for its owner or, when asked, for its staff.
 */
public class MessageActivity extends BaseActivity {

    public static void start(Activity activity, int shopId, boolean forStaff) {
        Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra("tag_shop_id", shopId);
        intent.putExtra("tag_for_staff", forStaff);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("消息");
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        // A missing extra counts as false, so the owner's view (type 1) is the default and staff
        // get type 2.
        final int identityType = getIntent().getBooleanExtra("tag_for_staff", false) ? 2 : 1;
        new ServerTask<ArrayList<MessageInfo>>(this) {
            @Override
            protected BaseEntry<ArrayList<MessageInfo>> call() {
                MessageApi api = new BaseApi();
                // Requests only the first page with 50 per page; later pages are never asked for
                // here.
                return api.listMessages(50, 1, identityType);
            }

            @Override
            protected void onSuccess(BaseEntry<ArrayList<MessageInfo>> result) {
                for (MessageInfo message : result.getData()) {
                    // Joins title, content and time with line breaks, so each list row shows three
                    // lines.
                    adapter.add(message.getTitle() + "\n" + message.getContent() + "\n" + message.getTime());
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
