/*
 * Shows the shop's current inviter, with name and mobile, loaded in a background task. The change
 * button opens SearchInviterActivity with request code 1. When that returns RESULT_OK with an
 * inviter under Intent.EXTRA_CC, the shop's inviter is changed to that user on the server. On
 * success, the server's message is shown and the inviter is loaded again.
 */
package com.evrinor.web.activity.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.app.base.res.R;

import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.api.impl.InviteApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.user.InviterInfo;
import com.evrinor.web.util.ToastUtil;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.concurrent.Executors;

/**
 * The shop's inviter; another one found through SearchInviterActivity replaces it.
 */
public class DefaultInviterActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DefaultInviterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("我的邀请人");
        Button changeButton = (Button) findViewById(R.id.actionView);
        changeButton.setText("更换邀请人");
        changeButton.setVisibility(View.VISIBLE);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 must match the check in onActivityResult.
                SearchInviterActivity.start(DefaultInviterActivity.this, 1);
            }
        });
        loadInviter();
    }

    /**
     * Reads the merchant cached in the application, so that merchant must be loaded before this
     * screen runs.
     */
    private int shopId() {
        return WebApplication.getInstance().getUserDetailInfo().getShopId();
    }

    private void loadInviter() {
        new ServerTask<InviterInfo>(this) {
            @Override
            protected BaseEntry<InviterInfo> call() {
                return new InviteApiImpl().getInviter(shopId());
            }

            @Override
            protected void onSuccess(BaseEntry<InviterInfo> result) {
                ((TextView) findViewById(R.id.textView)).setText("邀请人：" + result.getData().getName() + "\n手机号：" + result.getData().getMobile());
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled searches are ignored; data is read only for code 1
        // with RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The chosen inviter comes back under the EXTRA_CC key, which the search screen must
            // use when it sets its result.
            final InviterInfo inviter = (InviterInfo) data.getSerializableExtra(Intent.EXTRA_CC);
            new ServerTask<Object>(this) {
                @Override
                protected BaseEntry<Object> call() {
                    return new InviteApiImpl().changeInviter(shopId(), inviter.getUserId());
                }

                @Override
                protected void onSuccess(BaseEntry<Object> result) {
                    ToastUtil.showToast(context, result.getMsg());
                    // Reloads so that the text shows the new inviter rather than the old one.
                    loadInviter();
                }
            }.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }
}
