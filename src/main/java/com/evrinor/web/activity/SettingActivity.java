/*
 * Settings screen for one shop, whose id comes from the CenterShopInfo passed to start. Each time
 * the screen resumes, it fetches the shop's credential info in a background task, stores it in
 * credentialInfo, and shows the address and phone. The logo, address and phone rows open their
 * editors with that stored info, and do nothing until the first fetch has succeeded. Because the
 * fetch repeats in onResume, edits made in those editors show once the user comes back.
 */
package com.evrinor.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.app.base.res.R;

import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.activity.user.EditCompanyAddRessActivity;
import com.evrinor.web.activity.user.EditCompanyLogoActivity;
import com.evrinor.web.activity.user.EditCompanyMobileActivity;
import com.evrinor.web.api.impl.UserApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.user.CenterShopInfo;
import com.evrinor.web.model.ResponseModel.user.CredentialUserShopInfo;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.concurrent.Executors;

/**
 * The shop's credential info, loaded again each time the screen shows, with its logo, address and
 * contact phone, each opening its editor.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Null until the first successful fetch; each row's click handler checks it before opening an
     * editor.
     */
    private CredentialUserShopInfo credentialInfo;

    public static void start(Activity activity, CenterShopInfo shopInfo) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra("tag_data", shopInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("设置");
        findViewById(R.id.logoView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the fetch finishes are ignored rather than opening an editor with no
                // data.
                if (credentialInfo != null) {
                    startActivity(new Intent(SettingActivity.this, EditCompanyLogoActivity.class).putExtra("tag_data", credentialInfo));
                }
            }
        });
        findViewById(R.id.addressView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (credentialInfo != null) {
                    EditCompanyAddRessActivity.start(SettingActivity.this, credentialInfo);
                }
            }
        });
        findViewById(R.id.mobileView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (credentialInfo != null) {
                    EditCompanyMobileActivity.start(SettingActivity.this, credentialInfo);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the rows each time the user returns from
        // an editor.
        final CenterShopInfo shopInfo = (CenterShopInfo) getIntent().getSerializableExtra("tag_data");
        new ServerTask<CredentialUserShopInfo>(this) {
            @Override
            protected BaseEntry<CredentialUserShopInfo> call() {
                // The shop id is sent as text, so 105 becomes "105".
                return new UserApiImpl().getCredentialShop(shopInfo.getShopId() + "");
            }

            @Override
            protected void onSuccess(BaseEntry<CredentialUserShopInfo> result) {
                // Stored first, so that the click handlers use the latest info; the address and
                // phone rows then show it as labelled text.
                credentialInfo = result.getData();
                ((TextView) findViewById(R.id.addressView)).setText("经营地址：" + credentialInfo.getAddress());
                ((TextView) findViewById(R.id.mobileView)).setText("联系方式：" + credentialInfo.getPhone());
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
