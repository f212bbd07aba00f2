/*
 * Shows the details of one dividend (red packet) entry from two extras. A DividendDetailInfo under
 * "tag_detailinfo" must be present, and an optional PayBillInfo under "tag_billinfo" supplies the
 * paid amount and booking time. onCreate first fills every text view it has data for, then picks
 * which rows to show by the detail's action type. The branches only set rows to VISIBLE, except
 * that type 212 hides the tax row. Any row not named in a branch keeps the visibility the layout
 * gives it.
 */
package com.evrinor.web.activity.dividend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.app.lib.res.R;

import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.model.ResponseModel.dividend.DividendDetailInfo;
import com.evrinor.web.model.ResponseModel.order.v2.PayBillInfo;

public class DividendDetailActivity extends BaseActivity {
    /**
     税后红包 (文字标签)
     */
    private TextView afterTaxDividendLabelView;

    /**
     备注 (文字标签)
     */
    private TextView remarkLabelView;

    /**
     各项布局
     */

    private View
            /**
             入账时间结点
             */
            confirmTimeLayout,
            /**
             支付金额
             */
            amountLayout,
            /**
             单号结点
             */
            orderIdLayout,
            /**
             活动类型
             */
            actionTypeLayout,
            /**
             备注
             */
            remarkLayout,
            /**
             受邀人手机
             */
            inviteePhoneLayout,
            /**
             红包
             */
            dividendLayout,
            /**
             税后红包
             */
            afterTaxDividendLayout,
            /**
             时间
             */
            timeLayout,

            /**
             扣税
             */
            taxLayout;

    /**
     分红数据
     */
    private TextView
            /**
             入账时间
             */
            confirmTimeView,

            /**
             支付金额
             */
            amountView,

            /**
             单号View
             */
            orderIdView,

            /**
             活动类型
             */
            actionTypeNameView,

            /**
             备注
             */
            remarkView,

            /**
             受邀人手机
             */
            inviteePhoneView,

            /**
             红包
             */
            dividendView,

            /**
             税后红包
             */
            afterTaxDividendView,

            /**
             时间
             */
            timeView,

            /**
             扣税
             */
            taxView;

    /**
     分红详情对象
     */
    private DividendDetailInfo detailInfo;

    /**
     账单实体
     */
    private PayBillInfo billInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dividenddetail);

        confirmTimeLayout = findViewById(R.id.confirmTimeLayout);
        amountLayout = findViewById(R.id.amountLayout);
        orderIdLayout = findViewById(R.id.orderIdLayout);
        actionTypeLayout = findViewById(R.id.actionTypeLayout);
        remarkLayout = findViewById(R.id.remarkLayout);
        inviteePhoneLayout = findViewById(R.id.inviteePhoneLayout);
        dividendLayout = findViewById(R.id.dividendLayout);
        afterTaxDividendLayout = findViewById(R.id.afterTaxDividendLayout);
        timeLayout = findViewById(R.id.timeLayout);
        taxLayout = findViewById(R.id.taxLayout);

        confirmTimeView = (TextView) findViewById(R.id.confirmTimeView);
        amountView = (TextView) findViewById(R.id.amountView);
        orderIdView = (TextView) findViewById(R.id.orderIdView);
        actionTypeNameView = (TextView) findViewById(R.id.actionTypeNameView);
        remarkView = (TextView) findViewById(R.id.remarkView);
        inviteePhoneView = (TextView) findViewById(R.id.inviteePhoneView);
        dividendView = (TextView) findViewById(R.id.dividendView);
        afterTaxDividendView = (TextView) findViewById(R.id.afterTaxDividendView);
        timeView = (TextView) findViewById(R.id.timeView);
        taxView = (TextView) findViewById(R.id.taxView);
        afterTaxDividendLabelView = (TextView) findViewById(R.id.afterTaxDividendLabelView);
        remarkLabelView = (TextView) findViewById(R.id.remarkLabelView);

        detailInfo = (DividendDetailInfo) getIntent().getSerializableExtra("tag_detailinfo");

        // billInfo may be absent; only the amount and booking-time text depend on it, while the
        // type 103 branch below still shows the booking-time row.
        billInfo = (PayBillInfo) getIntent().getSerializableExtra("tag_billinfo");

        //账单信息用来显示金额和入账时间
        if (billInfo != null) {
            // Amounts use two decimals with a leading plus, e.g. 12.5 becomes "+12.50"; without
            // bill info these two views keep their layout text.
            amountView.setText(String.format("+%.2f", billInfo.getAmount()));
            confirmTimeView.setText(billInfo.getConfirmTime());
        }

        // A null or empty order ID leaves the view's existing text rather than writing a blank.
        if(detailInfo.getOrderId() != null && !detailInfo.getOrderId().equals("")) {
            orderIdView.setText(detailInfo.getOrderId());
        }

        // A null remark is shown as empty text.
        remarkView.setText(detailInfo.getRemark() != null ? detailInfo.getRemark() : "");
        actionTypeNameView.setText(detailInfo.getTypeName());
        // The invitee phone is wrapped as "手机(...)"; String.format writes a null phone as "null".
        inviteePhoneView.setText(String.format("手机(%s)", detailInfo.getInviteePhone()));
        dividendView.setText(String.format("+%.2f", detailInfo.getDividend()));
        afterTaxDividendView.setText(String.format("+%.2f", detailInfo.getAfterTaxDividend()));
        timeView.setText(detailInfo.getTime());

        // The tax row is hidden for type 212 whatever tax value is set below.
        if (detailInfo.getActionType() == 212) {
            taxLayout.setVisibility(View.GONE);
        }

        // Tax text is set only when the tax is positive, e.g. 1.4 becomes "-1.40(7%)"; the "(7%)"
        // suffix is fixed text, not computed from the values.
        if(detailInfo.getTax() > 0) {
            taxView.setText(String.format("-%.2f", detailInfo.getTax()) + "(7%)");
        }

        // Type 3 shows the type, invitee phone, dividend, after-tax and time rows.
        if (detailInfo.getActionType() == 3) {
            actionTypeLayout.setVisibility(View.VISIBLE);
            inviteePhoneLayout.setVisibility(View.VISIBLE);
            dividendLayout.setVisibility(View.VISIBLE);
            afterTaxDividendLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        } else if (detailInfo.getActionType() == 103) {
            // Type 103 shows the same rows as type 3 plus the booking-time row filled from the
            // bill info.
            confirmTimeLayout.setVisibility(View.VISIBLE);
            actionTypeLayout.setVisibility(View.VISIBLE);
            inviteePhoneLayout.setVisibility(View.VISIBLE);
            dividendLayout.setVisibility(View.VISIBLE);
            afterTaxDividendLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            afterTaxDividendLabelView.setText(afterTaxDividendLabelView.getText());
        } else if (detailInfo.getActionType() == 209 || detailInfo.getActionType() == 210) {
            // Types 209 and 210 show the order ID in place of the invitee phone.
            orderIdLayout.setVisibility(View.VISIBLE);
            actionTypeLayout.setVisibility(View.VISIBLE);
            dividendLayout.setVisibility(View.VISIBLE);
            afterTaxDividendLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        } else if (detailInfo.getActionType() == 215) {
            orderIdLayout.setVisibility(View.VISIBLE);
            remarkLayout.setVisibility(View.VISIBLE);
            // For type 215 the remark row is relabelled as company name.
            remarkLabelView.setText("企业名称");
            actionTypeLayout.setVisibility(View.VISIBLE);
            dividendLayout.setVisibility(View.VISIBLE);
            afterTaxDividendLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        } else if (detailInfo.getActionType() == 212) { //活动红包
            // Only this branch shows the paid-amount row. The remark row is relabelled as activity
            // name, and the type name set earlier is overwritten with "活动奖励" (activity reward).
            amountLayout.setVisibility(View.VISIBLE);
            orderIdLayout.setVisibility(View.VISIBLE);
            actionTypeLayout.setVisibility(View.VISIBLE);
            remarkLayout.setVisibility(View.VISIBLE);
            dividendLayout.setVisibility(View.VISIBLE);
            afterTaxDividendLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);

            remarkLabelView.setText("活动名称");
            actionTypeNameView.setText("活动奖励");
        } else {
            // Any other type shows only the type, dividend, after-tax and time rows.
            actionTypeLayout.setVisibility(View.VISIBLE);
            dividendLayout.setVisibility(View.VISIBLE);
            afterTaxDividendLabelView.setText(afterTaxDividendLabelView.getText());
            afterTaxDividendLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        }
    }
}
