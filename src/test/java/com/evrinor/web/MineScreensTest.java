/*
 * Opens each screen that the mine tab reaches directly, with the intent extras the tab passes,
 * then checks what the screen loads from the stub server or what it changes there. The helpers
 * type into an EditText, wait for a text on the textView id and count the rows of the listView id,
 * so the tests depend on the screens using those ids.
 */
package com.evrinor.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrinor.web.activity.HelpServiceActivity;
import com.evrinor.web.activity.MainTabActivity;
import com.evrinor.web.activity.SettingActivity;
import com.evrinor.web.activity.bankcard.BankCardManagerActivity;
import com.evrinor.web.activity.complaint.ReportShopActivity;
import com.evrinor.web.activity.dividend.DividendListActivity;
import com.evrinor.web.activity.invite.DefaultInviterActivity;
import com.evrinor.web.activity.invite.SearchInviterActivity;
import com.evrinor.web.activity.user.Introduct_IdCardActivity;
import com.evrinor.web.activity.user.MessageActivity;
import com.evrinor.web.activity.user.SelLoginActivity;
import com.evrinor.web.activity.withdraw.DefaultWithdrawCardActivity;
import com.evrinor.web.model.ResponseModel.user.CenterShopInfo;
import com.evrinor.web.fragment.paybankcard.PayBankListFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import cn.com.app.base.res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens the mine tab and its header open, each loading from and acting on the server replacement.
 */
public class MineScreensTest extends ServerTest {

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void shows(Activity a, String text) throws Exception {
        waitForText(a.getWindow().getDecorView(), R.id.textView, text);
    }

    private int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.listView)).getCount();
    }

    @Test
    public void listsAndSettingShowTheServerData() throws Exception {
        signIn();
        Activity help = start(HelpServiceActivity.class, intent(HelpServiceActivity.class));
        // The help list must hold 2 rows. Tapping the first row opens a dialog with its answer
        // text, which must be found exactly once.
        waitFor(() -> rows(help) == 2);
        ListView list = (ListView) help.findViewById(R.id.listView);
        list.performItemClick(null, 0, 0);
        waitFor(() -> {
            ArrayList<View> found = new ArrayList<>();
            latestDialog().findViewsWithText(found, "在我的-提现中选择银行卡并输入金额。", View.FIND_VIEWS_WITH_TEXT);
            return found.size() == 1;
        });
        // The tag_shop_id extra selects whose messages load, and 3 rows are expected for shop
        // 2001.
        Activity messages = start(MessageActivity.class, intent(MessageActivity.class).putExtra("tag_shop_id", 2001));
        waitFor(() -> rows(messages) == 3);
        Activity dividends = start(DividendListActivity.class, intent(DividendListActivity.class));
        waitFor(() -> rows(dividends) == 6);
        // The setting screen is given the first shop of the center data, parsed into
        // CenterShopInfo, and must show that shop's address.
        CenterShopInfo shop = new Gson().fromJson(server.data().getAsJsonObject("center").getAsJsonArray("Shops").get(0), CenterShopInfo.class);
        Activity setting = start(SettingActivity.class, intent(SettingActivity.class).putExtra("tag_data", shop));
        waitForText(setting.getWindow().getDecorView(), R.id.addressView, "经营地址：杭州市西湖区文三路1号");
        BankCardManagerActivity cards = start(BankCardManagerActivity.class, intent(BankCardManagerActivity.class));
        // The bank card screen must host the pay bank list fragment in its container.
        assertTrue(cards.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PayBankListFragment);
    }

    @Test
    public void complaintIsSubmittedWithItsType() throws Exception {
        // No sign-in happens here, and tag_type 2 is expected to appear in the stored complaint as
        // TerminalType.
        Activity a = start(ReportShopActivity.class, intent(ReportShopActivity.class).putExtra("tag_type", 2));
        Spinner types = (Spinner) a.findViewById(R.id.typeView);
        // The complaint types load in the background, so the test waits for three entries before
        // choosing the second one.
        waitFor(() -> types.getCount() == 3);
        types.setSelection(1);
        type(a, R.id.shopNameView, "某某小店");
        type(a, R.id.descView, "态度差");
        a.findViewById(R.id.submitView).performClick();
        waitForToast("提交成功");
        assertTrue(a.isFinishing());
        // The new complaint is expected second in the stored list, and its JSON must match field
        // by field and in order. ComplaintType is the string "2" from the chosen entry, and
        // TerminalType is the number 2 from the extra.
        JsonObject added = server.data().getAsJsonArray("complaints").get(1).getAsJsonObject();
        assertEquals("{\"Id\":\"P5001\",\"AllegedShopName\":\"某某小店\",\"Description\":\"态度差\",\"TerminalType\":2,\"ComplaintType\":\"2\"}", added.toString());
    }

    @Test
    public void withdrawalShowsTheNewBalance() throws Exception {
        signIn();
        Activity a = start(DefaultWithdrawCardActivity.class, intent(DefaultWithdrawCardActivity.class).putExtra("tag_show_withdraw", true));
        // The starting balance is 500.00; withdrawing 120 must leave 380.00 shown once the reply
        // comes back.
        shows(a, "招商银行  尾号1234\n可提现余额 ￥500.00");
        type(a, R.id.amountView, "120");
        a.findViewById(R.id.submitView).performClick();
        shows(a, "招商银行  尾号1234\n可提现余额 ￥380.00");
    }

    @Test
    public void loginSwitchesShopAndVerificationUpdatesTheMerchant() throws Exception {
        // IDStatus is set to 0 first so that the verification below can change it to 1.
        server.data().getAsJsonObject("user").addProperty("IDStatus", 0);
        signIn();
        // The tag_user_id and tag_code extras choose the shop to switch to, and the screen shows
        // that code.
        Activity login = start(SelLoginActivity.class, intent(SelLoginActivity.class).putExtra("tag_user_id", "1005").putExtra("tag_code", "S2002"));
        shows(login, "商户编号：S2002");
        login.findViewById(R.id.actionView).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After the switch the screen must finish and open the main screen, and the stored user
        // must now carry shop id 2002.
        assertEquals(2002, app.getUserDetailInfo().getShopId());
        Activity id = start(Introduct_IdCardActivity.class, intent(Introduct_IdCardActivity.class));
        type(id, R.id.realNameView, "王小雅");
        type(id, R.id.idCardNoView, "330106199001011234");
        id.findViewById(R.id.submitView).performClick();
        waitFor(id::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(id).getResultCode());
        assertEquals(1, app.getUserDetailInfo().getIDStatus());
    }

    @Test
    public void inviterIsChangedThroughTheSearchResult() throws Exception {
        signIn();
        DefaultInviterActivity a = start(DefaultInviterActivity.class, intent(DefaultInviterActivity.class));
        shows(a, "邀请人：张经理\n手机号：13900000003");
        a.findViewById(R.id.actionView).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The intent recorded by the start-for-result call is used to start the search screen, so
        // its extras carry over.
        Activity search = start(SearchInviterActivity.class, asked.intent);
        type(search, R.id.mobileView, "13900000002");
        search.findViewById(R.id.searchView).performClick();
        waitForText(search.getWindow().getDecorView(), R.id.nameView, "李老板的店");
        search.findViewById(R.id.searchResultLayout).performClick();
        // The search screen's result code and intent are handed back to the inviter screen by hand
        // with receiveResult, and the inviter screen must then show the new inviter and mobile.
        shadowOf(a).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shows(a, "邀请人：李老板的店\n手机号：13900000002");
    }
}
