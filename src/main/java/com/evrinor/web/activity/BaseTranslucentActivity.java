/*
 * Adds the translucent status flag to the window after the base onCreate, so the content is drawn
 * under the status bar; subclasses get this by calling super.onCreate.
 */
package com.evrinor.web.activity;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Screen drawn under a translucent status bar.
 */
public class BaseTranslucentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
