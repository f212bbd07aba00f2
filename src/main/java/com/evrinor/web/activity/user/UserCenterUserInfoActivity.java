/*
 * Displays an account's user name and mobile number. start puts the UserCenterInfo into the Intent
 * under tag_data, and onCreate reads it back with the same key and writes both fields, on two
 * lines, into one text view.
 */
package com.evrinor.web.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.app.base.res.R;

import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.model.ResponseModel.user.UserCenterInfo;
import com.evrinor.web.widget.CustomButtonTop;

/**
 * The signed-in account: its name and mobile.
 */
public class UserCenterUserInfoActivity extends BaseActivity {

    public static void start(Context context, UserCenterInfo account) {
        Intent intent = new Intent(context, UserCenterUserInfoActivity.class);
        intent.putExtra("tag_data", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("基本信息");
        // The extra is expected to come from start, which always sets tag_data.
        UserCenterInfo account = (UserCenterInfo) getIntent().getSerializableExtra("tag_data");
        ((TextView) findViewById(R.id.textView)).setText("用户名：" + account.getUserName() + "\n手机号：" + account.getMobile());
    }
}
