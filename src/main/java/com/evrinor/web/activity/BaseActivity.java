package com.evrinor.web.activity;

import android.support.v4.app.FragmentActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's screens. Permission results go to EasyPermissions, which then runs the
 * screen's @AfterPermissionGranted method once every permission it asked for is granted.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
