/*
 * Checks the dividend screens against the server store and against details built from JSON. shown
 * turns a detail screen into ten 0/1 digits, one per row of ROWS in order, followed by three
 * labels, so each case fits in one string. detail builds the screen's intent with a detail and,
 * when one is given, a bill.
 */
package com.evrinor.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinor.web.activity.dividend.DividendDetailActivity;
import com.evrinor.web.activity.dividend.DividendListActivity;
import com.evrinor.web.model.ResponseModel.dividend.DividendDetailInfo;
import com.evrinor.web.model.ResponseModel.order.v2.PayBillInfo;
import com.google.gson.Gson;
import com.google.gson.JsonNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.app.lib.res.R;

import static org.junit.Assert.assertEquals;

/**
 * The dividend list opens a dividend's detail, whose rows and labels follow its action type.
 */
public class DividendTest extends ServerTest {

    /**
     * The order fixes the digit positions in shown; e.g. 0011001111 means the order id, action
     * type, dividend, after-tax dividend, tax and time rows are visible.
     */
    private static final int[] ROWS = {R.id.confirmTimeLayout, R.id.amountLayout, R.id.orderIdLayout, R.id.actionTypeLayout,
            R.id.inviteePhoneLayout, R.id.remarkLayout, R.id.dividendLayout, R.id.afterTaxDividendLayout, R.id.taxLayout, R.id.timeLayout};

    /**
     * Puts a space before each text, so an empty text still leaves its space; e.g. two empty views
     * give two spaces.
     */
    private static String text(Activity activity, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(' ').append(((TextView) activity.findViewById(id)).getText());
        }
        return text.toString();
    }

    private static String shown(Activity activity) {
        StringBuilder rows = new StringBuilder();
        for (int id : ROWS) {
            rows.append(activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return rows + text(activity, R.id.remarkLabelView, R.id.actionTypeNameView, R.id.afterTaxDividendLabelView);
    }

    private DividendDetailActivity detail(String info, String bill) {
        Gson gson = new Gson();
        Intent intent = intent(DividendDetailActivity.class).putExtra("tag_detailinfo", gson.fromJson(info, DividendDetailInfo.class));
        if (bill != null) {
            intent.putExtra("tag_billinfo", gson.fromJson(bill, PayBillInfo.class));
        }
        return start(DividendDetailActivity.class, intent);
    }

    @Test
    public void listOpensTheTappedDividendsDetail() throws Exception {
        signIn();
        // The sixth dividend loses its TypeName, so its row starts with an empty name.
        server.data().getAsJsonArray("dividends").get(5).getAsJsonObject().add("TypeName", JsonNull.INSTANCE);
        DividendListActivity.start(Robolectric.setupActivity(Activity.class));
        ListView list = (ListView) start(DividendListActivity.class, nextStarted()).findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 6);
        assertEquals("红包  +10.00\n2024-05-01 10:00:00", list.getAdapter().getItem(0));
        assertEquals("充值奖励  +5.00\n2024-05-05 10:00:00", list.getAdapter().getItem(2));
        assertEquals("  +12.00\n2024-05-11 10:00:00", list.getAdapter().getItem(5));
        list.performItemClick(null, 2, 2);
        DividendDetailActivity detail = start(DividendDetailActivity.class, nextStarted());
        // The tapped row's detail shows the order id, action type and the four money and time
        // rows, with the default labels.
        assertEquals("0011001111 备注 充值奖励 税后红包", shown(detail));
        // Tax is shown as a negative amount with its rate in brackets.
        assertEquals(" O1003 +5.00 +4.50 -0.50(7%) 2024-05-05 10:00:00", text(detail, R.id.orderIdView,
                R.id.dividendView, R.id.afterTaxDividendView, R.id.taxView, R.id.timeView));
    }

    @Test
    public void actionTypesTurnOnTheirRowsAndLabels() {
        // Type 3 adds the invitee phone, and 103 also adds the confirm time. 209 and 210 show the
        // order id. 215 adds the remark row labelled 企业名称. 212 shows the amount and a remark
        // labelled 活动名称, hides tax, and names the type 活动奖励 whatever TypeName says. 7 shows only
        // the common rows.
        String[][] cases = {{"3", "0001101111 备注 交易奖励 税后红包"}, {"103", "1001101111 备注 交易奖励 税后红包"},
                {"209", "0011001111 备注 交易奖励 税后红包"}, {"210", "0011001111 备注 交易奖励 税后红包"},
                {"215", "0011011111 企业名称 交易奖励 税后红包"}, {"212", "0111011101 活动名称 活动奖励 税后红包"},
                {"7", "0001001111 备注 交易奖励 税后红包"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], shown(detail("{ActionType:" + c[0] + ",TypeName:'交易奖励'}", null)));
        }
    }

    @Test
    public void taxAndBillTextsOnlyWhenGiven() {
        DividendDetailActivity detail = detail("{ActionType:3,Tax:1.4,Dividend:20,AfterTaxDividend:18.6,InviteePhone:'139',Remark:'R'}",
                "{Amount:12.5,ConfirmTime:'2024-05-02 10:00'}");
        int[] ids = {R.id.taxView, R.id.amountView, R.id.confirmTimeView, R.id.inviteePhoneView, R.id.remarkView, R.id.orderIdView};
        // With a bill, the amount and confirm time come from it, and the phone is shown as
        // 手机(...).
        assertEquals(" -1.40(7%) +12.50 2024-05-02 10:00 手机(139) R ", text(detail, ids));
        // Zero tax shows 0.00 with no rate; without a bill or a remark those texts stay empty, and
        // an empty OrderId shows nothing.
        assertEquals(" 0.00    ", text(detail("{ActionType:3,Tax:0,OrderId:''}", null), R.id.taxView, R.id.amountView,
                R.id.confirmTimeView, R.id.remarkView, R.id.orderIdView));
    }
}
