/*
 * Shows a list of coupons passed in by the caller, together with their summed amount, as a screen
 * started for a result. launchForResult puts the list in the "tag_data" extra. onCreate reads it
 * back, totals getAmount() into an int and hands the same list to the adapter. Closing only
 * finishes, while tapping the bottom layout opens the product purchase screen. Entering and
 * leaving use fade animations.
 */
package com.evrinor.web.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.app.lib.adapter.CouponAdapter;
import cn.com.app.lib.res.R;

import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.activity.BuyProductsActivity;
import com.evrinor.web.model.ResponseModel.coupon.CouponInfo;

import java.util.ArrayList;

public class NewCouponListActivity extends BaseActivity {

    /**
     启动
     */
    public static void launchForResult(Activity activity, ArrayList<CouponInfo> couponList) {
        Intent intent = new Intent(activity, NewCouponListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tag_data", couponList);
        // 502 is the request code the caller sees in onActivityResult; this screen never calls
        // setResult, so it returns RESULT_CANCELED.
        activity.startActivityForResult(intent, 502);
    }

    /**
     关闭
     */
    private View closeView;

    /**
     优惠券列表
     */
    private ListView listView;

    /**
     底部
     */
    private View bottomLayout;

    /**
     适配器
     */
    private CouponAdapter adapter;

    /**
     总金额
     */
    private TextView amountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_couponlist);

        closeView = findViewById(R.id.closeView);

        listView = (ListView) findViewById(R.id.listView);

        bottomLayout = findViewById(R.id.bottomLayout);

        amountView = (TextView) findViewById(R.id.amountView);

        adapter = new CouponAdapter(this);

        // The extra must hold a list; an empty one gives a total of 0.
        ArrayList<CouponInfo> couponList = (ArrayList<CouponInfo>) getIntent().getSerializableExtra("tag_data");

        int amount = 0;

        for (CouponInfo couponInfo : couponList) {
            amount += couponInfo.getAmount();
        }

        // E.g. amounts 10 and 25 give "35元".
        amountView.setText(amount + "元");

        adapter.setData(couponList);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyProductsActivity.launch(NewCouponListActivity.this);
            }
        });

        listView.setAdapter(adapter);

        overridePendingTransition(R.anim.alpha_in, 0);
    }

    @Override
    public void finish() {

        super.finish();

        // Runs after super.finish() so the fade-out replaces the default exit animation, whichever
        // way the screen closes.
        overridePendingTransition(0, R.anim.alpha_out);
    }
}
