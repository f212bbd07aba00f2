/*
 * Lets the user sign in to a chosen shop. start stores the shop code, the user id for the switch
 * and the auto-login flag in the Intent. onCreate shows the code and wires the button, and login
 * runs switchShop inside a ServerTask. Inside call, a status of "1" makes it call loadUserDetail
 * before the answer is returned. onSuccess then reads WebApplication's return-to-main flag to
 * decide whether to launch MainTabActivity before this screen finishes.
 */
package com.evrinor.web.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.app.base.res.R;

import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.activity.MainTabActivity;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.api.impl.UserApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.concurrent.Executors;

/**
 * Signs in to another shop of the account (switchShop with that shop's user), at once when asked
 * to, else on the button. The merchant is then loaded again and the main screen opens, or this
 * screen closes when the mine tab asked not to return to the main screen.
 */
public class SelLoginActivity extends BaseActivity {

    public static void start(Activity activity, String shopId, String userId, String code, boolean autoLogin) {
        Intent intent = new Intent(activity, SelLoginActivity.class);
        intent.putExtra("tag_shop_id", shopId);
        intent.putExtra("tag_user_id", userId);
        intent.putExtra("tag_code", code);
        intent.putExtra("tag_auto_login", autoLogin);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("登录商户");
        ((TextView) findViewById(R.id.textView)).setText("商户编号：" + getIntent().getStringExtra("tag_code"));
        Button loginButton = (Button) findViewById(R.id.actionView);
        loginButton.setText("登录");
        loginButton.setVisibility(View.VISIBLE);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // With auto-login set, login starts right away, after the button is wired, so the button
        // is still there if the user taps it again.
        if (getIntent().getBooleanExtra("tag_auto_login", false)) {
            login();
        }
    }

    private void login() {
        new ServerTask<Object>(this) {
            @Override
            protected BaseEntry<Object> call() {
                // The target of the switch is the user id from the Intent, not the shop id.
                BaseEntry<Object> result = new UserApiImpl().switchShop(getIntent().getStringExtra("tag_user_id"));
                // Any status other than "1" skips the reload, but the result is still returned to
                // the task.
                if (result.getStatus().equals("1")) {
                    WebApplication.getInstance().loadUserDetail();
                }
                return result;
            }

            @Override
            protected void onSuccess(BaseEntry<Object> result) {
                // finish runs in both branches, so this screen closes whether or not the main
                // screen is launched.
                if (WebApplication.getInstance().getReturnToMain()) {
                    MainTabActivity.launch(SelLoginActivity.this);
                }
                finish();
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
