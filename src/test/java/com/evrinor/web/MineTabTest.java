/*
 * Tests the mine tab fragment and its statistics header against the stub server's user, center and
 * credShops data. The mine helper signs in, hosts the fragment in a bare BaseActivity that
 * replaces any earlier host, and waits until the view flipper leaves child 0; the tests treat
 * child 1 as the loaded content and child 2 as the failure view. The reload helper changes a
 * credShops field, sends the employeered broadcast and waits for a new dialog to open and close,
 * which is how a reload is detected. The opens helper taps a view and checks which screen starts
 * next, and the answer helper confirms a dialog after checking its question.
 */
package com.evrinor.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evrinor.dh.dialog.UserInfoDialog;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.activity.HelpServiceActivity;
import com.evrinor.web.activity.MainTabActivity;
import com.evrinor.web.activity.SettingActivity;
import com.evrinor.web.activity.bankcard.BankCardManagerActivity;
import com.evrinor.web.activity.complaint.ReportShopActivity;
import com.evrinor.web.activity.coupon.MineCouponListActivity;
import com.evrinor.web.activity.dividend.DividendListActivity;
import com.evrinor.web.activity.invite.DefaultInviterActivity;
import com.evrinor.web.activity.user.AboutActivity;
import com.evrinor.web.activity.user.DevWaitingActivity;
import com.evrinor.web.activity.user.Introduct_IdCardActivity;
import com.evrinor.web.activity.user.MessageActivity;
import com.evrinor.web.activity.user.SelLoginActivity;
import com.evrinor.web.activity.user.UserCenterUserInfoActivity;
import com.evrinor.web.activity.withdraw.DefaultWithdrawCardActivity;
import com.evrinor.web.chat.ChatServiceManager;
import com.evrinor.web.fragment.TabUserManagerListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.com.app.base.res.R;
import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab and its statistics header, and the screens their rows and taps open.
 */
public class MineTabTest extends ServerTest {

    /**
     * Shared between the mine helper and close. The chat data test sets it to a main tab screen
     * instead.
     */
    private ActivityController<? extends Activity> host;
    private View v;

    /**
     * Every test sets host before close runs, either through the mine helper or directly.
     */
    @After
    public void close() {
        host.destroy();
    }

    private JsonObject shop() {
        return server.data().getAsJsonObject("center").getAsJsonArray("Shops").get(0).getAsJsonObject();
    }

    private JsonObject cred() {
        return server.data().getAsJsonObject("credShops").getAsJsonObject("2001");
    }

    /**
     * toMain is passed as the second newInstance flag. The delete tests show its effect: with
     * true, deleting opens the main screen; with false, deleting finishes the host.
     */
    private Activity mine(boolean toMain) throws Exception {
        if (host != null) {
            host.destroy();
        }
        signIn();
        host = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity a = (BaseActivity) host.get();
        // commitNow adds the fragment at once, so its views exist when the decor view is read on
        // the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TabUserManagerListFragment.newInstance(true, toMain, false)).commitNow();
        v = a.getWindow().getDecorView();
        waitFor(() -> shown() != 0);
        return a;
    }

    private int shown() {
        return ((ViewFlipper) v.findViewById(R.id.viewFlipper)).getDisplayedChild();
    }

    private boolean on(int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Intent opens(int id, Class<?> type) throws Exception {
        v.findViewById(id).performClick();
        return next(type);
    }

    /**
     * Polls until an intent has been started, checks the class it targets, and returns the intent
     * so callers can read its extras.
     */
    private Intent next(Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Starts the opened screen with the same intent and returns the text of its textView.
     */
    private String shows(Class<? extends Activity> type, Intent intent) {
        return ((TextView) start(type, intent).findViewById(R.id.textView)).getText().toString();
    }

    private void reload(String field, int value) throws Exception {
        cred().addProperty(field, value);
        // The dialogs are counted first so the wait can tell the new loading dialog from earlier
        // ones; that dialog must have opened and then closed.
        int count = ShadowDialog.getShownDialogs().size();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("android.intent.action.employeered"));
        waitFor(() -> ShadowDialog.getShownDialogs().size() > count && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Taps the view, checks that the latest dialog asks the question exactly once, and taps the
     * last view showing the confirm text.
     */
    private void answer(int id, String question) {
        v.findViewById(id).performClick();
        View d = latestDialog();
        ArrayList<View> asked = new ArrayList<>(), ok = new ArrayList<>();
        d.findViewsWithText(asked, question, View.FIND_VIEWS_WITH_TEXT);
        d.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, asked.size());
        ok.get(ok.size() - 1).performClick();
    }

    @Test
    public void mainTabShowsTheBossShopRefreshesAndReloadsOnChatData() throws Exception {
        signIn();
        ChatServiceManager.getInstance().disconnect();
        host = Robolectric.buildActivity(MainTabActivity.class).setup();
        v = host.get().getWindow().getDecorView();
        ((ViewGroup) ((ViewGroup) v.findViewById(R.id.tl_2)).getChildAt(0)).getChildAt(3).performClick();
        waitForText(v, R.id.loginBtn, "安全退出");
        assertEquals(1, shown());
        assertEquals("小雅的店", text(R.id.shopNameView));
        assertEquals("设置", text(R.id.baseInfoLabelView));
        // The employee dot must show the 3 new staff from the stub data.
        assertEquals("3", text(R.id.redEmployeeDotView));
        assertTrue(on(R.id.msgRedDotView) && on(R.id.redEmployeeDotView) && on(R.id.couponCardLayout) && !on(R.id.userMsgLayout));
        assertFalse(on(R.id.employeeLayout) || on(R.id.receiptManagerLayout) || on(R.id.credentialHandlerLayout));
        PtrFrameLayout ptr = (PtrFrameLayout) v.findViewById(R.id.ptr_layout);
        // Pull-to-refresh is started, then the main looper runs one task every 20 ms for 100
        // steps, about 2 seconds, after which refreshing must have stopped.
        ptr.autoRefresh(true);
        for (int i = 0; i < 100; i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(ptr.isRefreshing());
        cred().addProperty("NewStaffCount", 5);
        // Chat type 3 is pushed again on every poll until the dot reads 5, which shows that chat
        // data reloads the staff count.
        waitFor(() -> {
            server.push(3);
            return text(R.id.redEmployeeDotView).equals("5");
        });
    }

    @Test
    public void headerShowsProfitsAndOpensDividendsInviterAndWithdrawal() throws Exception {
        mine(true);
        waitForText(v, R.id.accountCountView, "8");
        assertEquals("12.50", text(R.id.todayProfitView));
        assertEquals("3560.80", text(R.id.totalProfitBusinessView));
        // takemoneyLayout is hidden for the boss, who reaches withdrawal through
        // takePersonMoneyView; that view must set the tag_show_withdraw extra.
        assertFalse(on(R.id.takemoneyLayout));
        opens(R.id.todayProfitLayout, DividendListActivity.class);
        opens(R.id.totalProfitBusinessLayout, DividendListActivity.class);
        opens(R.id.accountCountLayout, DefaultInviterActivity.class);
        assertTrue(opens(R.id.takePersonMoneyView, DefaultWithdrawCardActivity.class).getBooleanExtra("tag_show_withdraw", false));
    }

    @Test
    public void rowsOpenTheirScreensForTheBoss() throws Exception {
        mine(true);
        assertEquals("用户名：王小雅\n手机号：13800000001", shows(UserCenterUserInfoActivity.class, opens(R.id.baseInfoLayout, UserCenterUserInfoActivity.class)));
        v.findViewById(R.id.qrcodeView).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof UserInfoDialog && qr.isShowing());
        assertEquals(2001, opens(R.id.userMsgLayout, MessageActivity.class).getIntExtra("tag_shop_id", 0));
        // Opening the messages clears the message dot.
        assertFalse(on(R.id.msgRedDotView));
        assertEquals(2, opens(R.id.complaintLayout, ReportShopActivity.class).getIntExtra("tag_type", 0));
        opens(R.id.settingLayout, SettingActivity.class);
        opens(R.id.payBankCardLayout, BankCardManagerActivity.class);
        opens(R.id.serviceLayout, HelpServiceActivity.class);
        opens(R.id.aboutLayout, AboutActivity.class);
        opens(R.id.couponCardLayout, MineCouponListActivity.class);
        opens(R.id.bankcardLayout, DefaultWithdrawCardActivity.class);
        // With CredentialsStatus 0, the bank card row opens the waiting screen with the
        // pending-credential text instead of the withdraw card screen.
        reload("CredentialsStatus", 0);
        assertEquals("商户资质认证通过后即可使用该功能，敬请等待", shows(DevWaitingActivity.class, opens(R.id.bankcardLayout, DevWaitingActivity.class)));
        // With IDStatus 0, the pay bank card row sends the user to ID card verification.
        server.data().getAsJsonObject("user").addProperty("IDStatus", 0);
        signIn();
        opens(R.id.payBankCardLayout, Introduct_IdCardActivity.class);
    }

    @Test
    public void otherMerchantTypesShowTheCredentialStatusAndNonBossesAreRefused() throws Exception {
        // ShopLevel 1, a non-boss shop, MerchantType 0 and CredentialsStatus -1 switch the tab to
        // the enterprise layout. The employee, receipt and withdraw rows are shown, while the boss
        // rows and the statistics header are hidden.
        server.data().getAsJsonObject("user").addProperty("ShopLevel", 1);
        shop().addProperty("IsBoss", 0);
        cred().addProperty("MerchantType", 0);
        cred().addProperty("CredentialsStatus", -1);
        mine(true);
        assertEquals("企业信息", text(R.id.baseInfoLabelView));
        assertTrue(on(R.id.employeeLayout) && on(R.id.receiptManagerLayout) && on(R.id.takemoneyLayout));
        assertFalse(on(R.id.payBankCardLayout) || on(R.id.qrcodeView) || on(R.id.couponCardLayout) || on(R.id.settingLayout));
        assertFalse(on(R.id.redEmployeeDotView) || on(R.id.mineTopStatisticView));
        opens(R.id.takemoneyLayout, DefaultWithdrawCardActivity.class);
        // For this shop the bank card row must start nothing, even after the looper has run.
        v.findViewById(R.id.bankcardLayout).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(nextStarted());
        // Statuses -1, -2, 0 and 1 map to these four labels; the first two are red and the last
        // two black. Index 0 uses the status set before the mine helper ran, so only the later
        // three need a reload.
        String[] texts = {"未通过", "待完善", "审核中", "已认证"};
        int[] colors = {R.color.txt_red, R.color.txt_red, R.color.txt_black, R.color.txt_black};
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                reload("CredentialsStatus", new int[]{-1, -2, 0, 1}[i]);
            }
            assertEquals(texts[i], text(R.id.credentialView));
            assertEquals(app.getResources().getColor(colors[i]), ((TextView) v.findViewById(R.id.credentialView)).getCurrentTextColor());
        }
    }

    @Test
    public void settingTellsANonBossItIsForTheOwner() throws Exception {
        shop().addProperty("IsBoss", 0);
        mine(true);
        assertFalse(on(R.id.redEmployeeDotView));
        assertEquals("该功能仅限店主使用", shows(DevWaitingActivity.class, opens(R.id.settingLayout, DevWaitingActivity.class)));
    }

    @Test
    public void shopStatusesSetLoginAndDeleteWhichAsksThenLeavesTheShop() throws Exception {
        // Status -1 shows the login button, which opens shop selection for user 1001. Status 0
        // hides it, and status -3 shows the credential handler row that holds the delete button.
        cred().addProperty("Status", -1);
        mine(true);
        assertEquals("登录", text(R.id.loginBtn));
        Intent login = opens(R.id.loginBtn, SelLoginActivity.class);
        assertEquals("1001", login.getStringExtra("tag_user_id"));
        assertFalse(on(R.id.credentialHandlerLayout));
        reload("Status", 0);
        assertFalse(on(R.id.loginBtn) || on(R.id.credentialHandlerLayout));
        reload("Status", -3);
        assertTrue(on(R.id.credentialHandlerLayout));
        JsonArray shops = server.data().getAsJsonObject("center").getAsJsonArray("Shops");
        // The shop object is kept so it can be put back into the list after deletion removes it.
        JsonObject deleted = shop();
        answer(R.id.deleteView, "确认删除吗？");
        // With toMain true, deleting must open the main screen, set RESULT_OK on the host and
        // leave one shop on the server.
        next(MainTabActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(host.get()).getResultCode());
        assertEquals(1, shops.size());
        shops.add(deleted);
        // After the shop is restored and toMain is false, deleting must finish the host instead.
        Activity a = mine(false);
        answer(R.id.deleteView, "确认删除吗？");
        waitFor(a::isFinishing);
    }

    @Test
    public void exitAsksThenLogsOut() throws Exception {
        Activity a = mine(true);
        answer(R.id.loginBtn, "是否确定退出");
        assertTrue(a.isFinishing());
        // Logging out must clear the stored user details.
        assertNull(app.getUserDetailInfo());
    }

    @Test
    public void failureShowsTheServerMessageAndATapRetries() throws Exception {
        JsonObject c = cred();
        // Removing the shop's credShops entry makes the load fail: the flipper shows child 2 and
        // the server's message is toasted. After the entry is restored, tapping the empty view
        // retries and reaches child 1.
        server.data().getAsJsonObject("credShops").remove("2001");
        mine(true);
        assertEquals(2, shown());
        waitForToast("商户不存在");
        server.data().getAsJsonObject("credShops").add("2001", c);
        v.findViewById(R.id.nullDataClickView).performClick();
        waitFor(() -> shown() == 1);

        // With the server down, tapping a row and confirming deletion each toast the network
        // error. The final broadcast reload then falls back to the failure view.
        server.stop();
        ShadowToast.reset();
        v.findViewById(R.id.baseInfoLayout).performClick();
        waitForToast("网络异常，请稍后重试");
        ShadowToast.reset();
        answer(R.id.deleteView, "确认删除吗？");
        waitForToast("网络异常，请稍后重试");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("android.intent.action.employeered"));
        waitFor(() -> shown() == 2);
    }
}
