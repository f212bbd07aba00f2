package com.evrinor.web.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.app.base.res.R;

import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.widget.CustomButtonTop;

/**
 * Notice for a function the user can't use yet: one only the shop owner may use, or one that waits
 * for the shop's credentials to pass.
 */
public class DevWaitingActivity extends BaseActivity {

    public static void start(Activity activity, boolean ownerOnly) {
        Intent intent = new Intent(activity, DevWaitingActivity.class);
        intent.putExtra("tag_owner_only", ownerOnly);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("提示");
        ((TextView) findViewById(R.id.textView)).setText(getIntent().getBooleanExtra("tag_owner_only", false)
                ? "该功能仅限店主使用" : "商户资质认证通过后即可使用该功能，敬请等待");
    }
}
