/*
 * Builds a result screen from three start extras: the payment info, whether it is paid, and
 * whether "done" should go back to the main screen. The text has three lines: the status, the
 * amount with two decimals, and the order number. The menu button labelled "done" either launches
 * the main tab screen and then closes, or just closes.
 */
package com.evrinor.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.app.base.res.R;

import com.evrinor.web.model.ResponseModel.AppPayInfo;
import com.evrinor.web.widget.CustomButtonTop;

/**
 * Outcome of a payment: paid or still processing, with its amount and order. "完成" returns to the
 * main screen when the caller asks for it, else closes this screen.
 */
public class PayMoneyStatusActivity extends BaseActivity {

    /**
     * paid only picks the status wording; returnToMain is read later, when "done" is tapped.
     */
    public static void start(Activity activity, AppPayInfo payInfo, boolean paid, boolean returnToMain) {
        Intent intent = new Intent(activity, PayMoneyStatusActivity.class);
        intent.putExtra("tag_data", payInfo);
        intent.putExtra("tag_paid", paid);
        intent.putExtra("tag_return_main", returnToMain);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // The amount is formatted with %.2f, so 12.5 shows as ￥12.50. A missing paid flag reads as
        // false, so the status shows as still processing.
        AppPayInfo payInfo = (AppPayInfo) getIntent().getSerializableExtra("tag_data");
        ((TextView) findViewById(R.id.textView)).setText(String.format("%s\n￥%.2f\n订单号：%s",
                getIntent().getBooleanExtra("tag_paid", false) ? "支付成功" : "支付处理中", payInfo.getAmount(), payInfo.getOrderId()));
        CustomButtonTop actionBar = (CustomButtonTop) findViewById(R.id.actionbar);
        actionBar.setTitle("支付结果");
        actionBar.setMenuBtnVisible(true);
        actionBar.setMenuButtonText("完成");
        actionBar.setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing flag counts as false, so by default the screen just closes and returns
                // to whatever opened it.
                if (getIntent().getBooleanExtra("tag_return_main", false)) {
                    MainTabActivity.launch(PayMoneyStatusActivity.this);
                }
                finish();
            }
        });
    }
}
