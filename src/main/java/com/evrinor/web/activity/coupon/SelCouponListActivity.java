/*
 * Lets the user pick one coupon and returns it to the caller. launchForResult passes a
 * UseCouponInfo under "tag_data". onCreate lists its usable coupons first and any unusable ones
 * after, and counts only the usable ones in the header. Tapping a locked coupon shows a notice and
 * keeps the screen open; tapping any other coupon returns it with RESULT_OK and closes.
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

import com.evrinor.dh.dialog.ConfirmDialog;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.model.ResponseModel.coupon.CouponInfo;
import com.evrinor.web.model.ResponseModel.coupon.UseCouponInfo;

import java.util.ArrayList;

public class SelCouponListActivity extends BaseActivity {

    /**
     启动
     */
    public static void launchForResult(Activity activity, UseCouponInfo couponInfo) {
        Intent intent = new Intent(activity, SelCouponListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tag_data", couponInfo);
        activity.startActivityForResult(intent, 502);
    }

    /**
     完成
     */
    private View finishView;

    /**
     优惠券列表
     */
    private ListView listView;

    /**
     适配器
     */
    private CouponAdapter adapter;

    /**
     可用数量
     */
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sel_couponlist);

        listView = (ListView) findViewById(R.id.listView);

        finishView = findViewById(R.id.finishView);

        countView = (TextView) findViewById(R.id.couponcountView);

        adapter = new CouponAdapter(this);

        UseCouponInfo couponInfo = (UseCouponInfo) getIntent().getSerializableExtra("tag_data");

        // getAble() must be non-null, while getDisable() may be null and is then skipped. Copying
        // into a new list keeps the appended entries out of the list returned by getAble().
        ArrayList<CouponInfo> dataList = new ArrayList<>(couponInfo.getAble());

        if (couponInfo.getDisable() != null) {
            dataList.addAll(couponInfo.getDisable());
        }

        // E.g. 3 usable and 2 unusable coupons list 5 rows, but the header reads "可使用优惠券(3张)".
        countView.setText(String.format("可使用优惠券(%s张)", couponInfo.getAble().size()));

        adapter.setData(dataList);

        adapter.setOnCouponClickListener(new CouponAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(CouponInfo info) {
                // A locked coupon cannot be chosen; the dialog says it is locked because it was
                // unpaid and will be returned after 24 hours.
                if(info.getLocked() == 1) {
                    final ConfirmDialog dialog = new ConfirmDialog(SelCouponListActivity.this);

                    dialog.setContent("提示", "该优惠券未支付已锁定，24小时后退还，请选择其他优惠券"
                            , "我知道了", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, null);

                    dialog.show();
                }
                else {
                    Intent intent = new Intent();

                    // The chosen CouponInfo travels under Intent.EXTRA_TEMPLATE, which the caller
                    // must read with the same key.
                    intent.putExtra(Intent.EXTRA_TEMPLATE, info);

                    setResult(RESULT_OK, intent);

                    finish();
                }
            }
        });

        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without setResult, so the caller gets RESULT_CANCELED and no coupon.
                finish();
            }
        });

        listView.setAdapter(adapter);

        overridePendingTransition(R.anim.modal_in, 0);
    }

    @Override
    public void finish() {

        super.finish();

        overridePendingTransition(0, R.anim.alpha_out);
    }
}
