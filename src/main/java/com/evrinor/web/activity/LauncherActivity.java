/*
 * On launch, fetches the signed-in merchant's details in a background server task. Once that
 * succeeds, it opens the main tab screen and closes itself, so pressing back does not return to
 * this screen.
 */
package com.evrinor.web.activity;

import android.os.Bundle;


import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.user.UserDetailInfo;

import java.util.concurrent.Executors;

/**
 * The app's start: loads the signed-in merchant, then opens the main screen.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ServerTask<UserDetailInfo>(this) {
            @Override
            protected BaseEntry<UserDetailInfo> call() {
                // loadUserDetail also stores the merchant in the application when the server's
                // status is "1", so the screens opened next can read it.
                return WebApplication.getInstance().loadUserDetail();
            }

            @Override
            protected void onSuccess(BaseEntry<UserDetailInfo> result) {
                MainTabActivity.launch(LauncherActivity.this);
                finish();
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
