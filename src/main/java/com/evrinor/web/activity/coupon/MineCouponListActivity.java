/*
 * Shows the user's own coupons in a pull-to-refresh list split into three tabs, with a buy button
 * at the bottom. onCreate builds the tabs and loads the first state. It then reloads the list
 * whenever a tab is chosen, passing the tab position plus one as the state string. Each load
 * reports back through visibilityListener, which shows the buy button only for a non-empty list in
 * state "1" and hides it otherwise.
 */
package com.evrinor.web.activity.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.app.lib.res.R;
import cn.com.johnson.lib.until.ViewUtil;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.activity.BuyProductsActivity;
import com.evrinor.web.model.ResponseModel.TabEntity;
import com.evrinor.web.model.ResponseModel.coupon.CouponInfo;
import com.evrinor.web.widget.CustomButtonTop;
import com.evrinor.web.widget.ptrlistview.CouponPtrListView;

import java.util.ArrayList;

public class MineCouponListActivity extends BaseActivity {

    /**
     启动
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MineCouponListActivity.class);
        // With CLEAR_TOP, an instance already in the task is brought forward and the activities
        // above it are closed, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     列表
     */
    private CouponPtrListView couponListView;

    /**
     按钮
     */
    private View buyView;

    /**
     选项卡
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     名称
     */
    private final String[] tabNames = {"可使用", "已使用", "已过期"};

    /**
     顶栏
     */
    private CustomButtonTop actionBar;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_couponlist);

        View view = getWindow().getDecorView();

        actionBar = ViewUtil.findView(view, R.id.actionbar);
        couponListView = ViewUtil.findView(view, R.id.ptrlistview);
        buyView = ViewUtil.findView(view, R.id.useView);
        CommonTabLayout tabLayout = ViewUtil.findView(view, R.id.tl_5);

        for (int i = 0; i < tabNames.length; i++) {
            // The same drawable is passed for the selected and unselected icon, so the tabs differ
            // only by their labels (available, used, expired).
            tabEntities.add(new TabEntity(tabNames[i], R.drawable.dialog_loading_img, R.drawable.dialog_loading_img));
        }

        // Loads state "1" directly, matching the first tab (position 0 plus one), so the list is
        // filled before any tab is tapped.
        couponListView.loadData("1",visibilityListener);

        tabLayout.setTabData(tabEntities);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position maps to state by adding one, e.g. the third tab (position 2) loads "3".
                couponListView.loadData((position + 1) + "", visibilityListener);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyProductsActivity.launch(MineCouponListActivity.this);
            }
        });
    }

    /**
     监听
     */
    private CouponPtrListView.OnDataLoadedListener visibilityListener = new CouponPtrListView.OnDataLoadedListener() {
        @Override
        public void onDataLoaded(ArrayList<CouponInfo> data) {
            // The listener is a field initializer, so it already exists when onCreate hands it to
            // loadData. The button shows only when the list has coupons and getState() equals "1",
            // e.g. two coupons in state "3" hide it.
            if(data.size() > 0 && couponListView.getState().equals("1")) {
                buyView.setVisibility(View.VISIBLE);
            }
            else {
                buyView.setVisibility(View.GONE);
            }
        }
    };
}
