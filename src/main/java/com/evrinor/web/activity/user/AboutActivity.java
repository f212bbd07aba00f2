/*
 * Shows an about screen with the app's version name and rows that open the help-service screen, a
 * shop complaint screen, two fixed web pages in the in-app web view, and a call to the service
 * number. onCreate binds the views and wires each row's click. The phone row goes through
 * callMobile, which needs the CALL_PHONE permission before it offers to dial. When that permission
 * is missing it is requested through EasyPermissions under request code 1, and the matching
 * @AfterPermissionGranted(1) has the library run callMobile again once the permission is granted.
 */
package com.evrinor.web.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.app.base.res.R;
import cn.com.johnson.lib.until.PackageUtil;

import com.evrinor.dh.dialog.ConfirmDialog;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.activity.HelpServiceActivity;
import com.evrinor.web.activity.WebViewActivity;
import com.evrinor.web.activity.complaint.ReportShopActivity;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BaseActivity {
    private View serviceLayout;
    private View complaintLayout;
    private View registerMsgLayout;
    private View secretMsgLayout;
    private View phoneLayout;
    private TextView servicePhoneText;
    private TextView versionText;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of this screen in
     * the task, instead of stacking a new copy on top of them.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);

        serviceLayout = findViewById(R.id.serviceLayout);
        phoneLayout = findViewById(R.id.phoneLayout);
        complaintLayout = findViewById(R.id.complaintLayout);
        registerMsgLayout = findViewById(R.id.registerMsgView);
        secretMsgLayout = findViewById(R.id.secretMsgView);
        versionText = (TextView) findViewById(R.id.versionView);
        servicePhoneText = (TextView) findViewById(R.id.servicePhoneView);

        // Any failure reading the package info is only logged, and the version view keeps whatever
        // text the layout gives it.
        try {
            versionText.setText(PackageUtil.getPackageInfo(this).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpServiceActivity.start(AboutActivity.this);
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMobile();
            }
        });

        complaintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportShopActivity.start(AboutActivity.this, 2);
            }
        });

        registerMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each legal row opens a fixed remote page with a fixed title in WebViewActivity;
                // nothing here checks that the page loads.
                WebViewActivity.start(AboutActivity.this, "用户协议", "http://app.example:6612/StaticFilesFolder/temp_content/APP/shop_xieyi1.html");
            }
        });

        secretMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(AboutActivity.this, "隐私申明", "http://app.example:6612/StaticFilesFolder/temp_content/APP/guanshop_ys_xieyi1.html");
            }
        });
    }

    /**
     * The lint warning is suppressed because the permission check goes through EasyPermissions
     * rather than the framework call lint looks for. The number is read from servicePhoneText each
     * time, so whatever the view shows is what gets dialled.
     */
    @SuppressLint("MissingPermission")
    @AfterPermissionGranted(1)
    public void callMobile() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            System.out.println("tel:" + servicePhoneText.getText().toString());
            final ConfirmDialog dialog = new ConfirmDialog(AboutActivity.this);
            dialog.setContent("提示", "是否拨打电话" + servicePhoneText.getText().toString() + "?", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL places the call at once without the dialer, which is why
                    // CALL_PHONE is needed, and it only runs after the user confirms in the
                    // dialog.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhoneText.getText().toString()));
                    startActivity(intent);
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // The request code 1 must match @AfterPermissionGranted(1) so that a grant re-runs
            // this method; if the user denies, no dialog is shown.
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_callphone), 1, perms);
        }
    }
}
