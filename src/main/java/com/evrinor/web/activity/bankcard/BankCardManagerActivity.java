/*
 * Container screen for the payment card list: it sets the title and places the card list fragment
 * into its container view.
 */
package com.evrinor.web.activity.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.app.base.res.R;

import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.fragment.paybankcard.PayBankListFragment;
import com.evrinor.web.widget.CustomButtonTop;

/**
 * Hosts the list of payment cards.
 */
public class BankCardManagerActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BankCardManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_manager);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("银行卡");
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment; adding it again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, PayBankListFragment.newInstance()).commit();
        }
    }
}
