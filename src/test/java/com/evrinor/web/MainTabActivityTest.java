/*
 * Exercises the main tab screen against the stub server: first launch, tab access rules, red dots,
 * new coupons, scan and card results, the API error broadcast, the back key and the share event.
 * Each test builds the screen through main, which launches it from a bare activity, keeps the
 * controller for teardown, and waits until no dialog other than an AlertDialog is still showing.
 * The chat listener is registered before every test and records each pushed data type, and -1 for
 * each connection, so tests can wait on the chat socket. The red dot tests change the stub
 * server's redDots counters and read the message views of the tab layout.
 */
package com.evrinor.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrinor.dh.util.AppUtil;
import com.evrinor.web.activity.AddBackCardActivity;
import com.evrinor.web.activity.MainTabActivity;
import com.evrinor.web.activity.coupon.NewCouponListActivity;
import com.evrinor.web.activity.withdraw.DefaultWithdrawCardActivity;
import com.evrinor.web.chat.ChatServiceManager;
import com.evrinor.web.fragment.TabOrderWithTypeFragment;
import com.evrinor.web.fragment.TabUserManagerListFragment;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.coupon.CouponInfo;
import com.evrinor.web.model.ResponseModel.user.UserRedDotInfo;
import com.evrinor.web.model.ResponseModel.invite.ShareInfo;
import com.evrinor.web.model.event.FxEvent;
import com.evrinor.web.service.UserRedDotService;
import com.evrinor.web.socket.model.DataInfo;
import com.evrinor.web.widget.ShareHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.app.base.res.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's start, tab rules, red dots, new coupons, scan and card results, broadcasts and events.
 */
public class MainTabActivityTest extends ServerTest {

    /**
     * Holds every screen that main builds, including several per test, so close can finish and
     * close each one.
     */
    private final List<ActivityController<MainTabActivity>> controllers = new ArrayList<>();
    /**
     * Holds the chat event log, with one data type per received message and -1 per connection.
     */
    private final List<Integer> chat = new ArrayList<>();
    private final ChatServiceManager.DataCallBackListener listener = new ChatServiceManager.DataCallBackListener() {
        public void onDataReceived(DataInfo data) {
            chat.add(data.getType());
        }

        public void onConnected() {
            chat.add(-1);
        }
    };

    @Before
    public void listen() {
        ChatServiceManager.getInstance().addListener(listener);
    }

    @After
    public void close() {
        // The listener is removed because the manager is a singleton that outlives the test, and a
        // stale listener would keep writing into this test's log.
        ChatServiceManager.getInstance().removeListener(listener);
        for (ActivityController<MainTabActivity> c : controllers) {
            // Each screen is finished before its controller is closed, so it goes through its
            // finish path before being destroyed.
            c.get().finish();
            c.close();
        }
    }

    /**
     * The coupons flag is passed on to launchShowingCoupon. The wait lets a protocol AlertDialog
     * stay open but requires any other dialog, such as a loading dialog, to be closed. The method
     * returns the screen it just built, which is the last controller in the list.
     */
    private MainTabActivity main(boolean coupons) throws Exception {
        MainTabActivity.launchShowingCoupon(Robolectric.setupActivity(Activity.class), coupons);
        controllers.add(Robolectric.buildActivity(MainTabActivity.class, nextStarted()).setup());
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && !(d instanceof AlertDialog)) return false;
            }
            return true;
        });
        return controllers.get(controllers.size() - 1).get();
    }

    private CommonTabLayout tabs(Activity main) {
        return (CommonTabLayout) main.findViewById(R.id.tl_2);
    }

    /**
     * The tab views are the children of the layout's first child, so the tab argument is the
     * position in tab order, from 0 to 3.
     */
    private void tap(Activity main, int tab) {
        ((ViewGroup) tabs(main).getChildAt(0)).getChildAt(tab).performClick();
    }

    private boolean dot(Activity main, int tab) {
        return tabs(main).getMsgView(tab).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the stub server's counter for one menu; the tests expect the counter to drop to 0 once
     * the matching tab is opened.
     */
    private int count(String menu) {
        return server.data().getAsJsonObject("redDots").get(menu).getAsInt();
    }

    /**
     * Sleeps so that background replies can arrive, then runs every task those replies posted to
     * the main looper.
     */
    private void settle() throws Exception {
        Thread.sleep(700);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void startListsOrdersAsksProtocolOnceAndConnectsChat() throws Exception {
        signIn();
        MainTabActivity main = main(true);
        // Waits for -1 in the log, which means the chat socket has connected for this screen.
        waitFor(() -> chat.contains(-1));
        int orders = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabOrderWithTypeFragment) {
                orders = ((ListView) f.getView().findViewById(R.id.listView)).getCount();
            }
        }
        // The order fragment's list is expected to hold the 5 orders from the stub data.
        assertEquals(5, orders);
        assertEquals(0, mineBackButtons(main));
        // Accepting the protocol dialog must record the acceptance, so a second main screen built
        // afterwards has no protocol fragment.
        DialogFragment protocol = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("protocol");
        ((AlertDialog) protocol.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(main(true).getSupportFragmentManager().findFragmentByTag("protocol"));
    }

    /**
     * Switches to tab 3 and counts the views in the mine fragment that show the back text. It
     * returns -1 when no such fragment exists, so a result of 0 means the fragment is present and
     * has no back button.
     */
    private int mineBackButtons(MainTabActivity main) {
        tap(main, 3);
        int shownBackButtons = -1;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabUserManagerListFragment) {
                ArrayList<View> back = new ArrayList<>();
                f.getView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
                shownBackButtons = back.size();
            }
        }
        return shownBackButtons;
    }

    @Test
    public void recreatedScreenKeepsItsOwnTabsAndDropsTheOldDotListener() throws Exception {
        // MenuHome is set to 0 first so the home dot starts hidden and can only appear through the
        // later refresh.
        JsonObject dots = server.data().getAsJsonObject("redDots");
        dots.addProperty("MenuHome", 0);
        signIn();
        MainTabActivity old = main(false);
        settle();
        // Recreating replaces the controller's activity, so get afterwards returns the new
        // instance while old still refers to the first one.
        controllers.get(0).recreate();
        MainTabActivity main = controllers.get(0).get();
        dots.addProperty("MenuHome", 1);
        UserRedDotService.getInstance().refresh();
        waitFor(() -> dot(main, 0));
        // The old screen's home dot must stay hidden, which shows that its red dot listener no
        // longer receives refreshes after recreation.
        assertTrue(!dot(old, 0));
        assertEquals(0, mineBackButtons(main));
    }

    @Test
    public void unreachableServerShowsTheFailureAndKeepsTheScreen() throws Exception {
        signIn();
        // The server is stopped before main runs, so the start-up loads fail with the network
        // toast.
        server.stop();
        MainTabActivity main = main(true);
        waitForToast("网络异常，请稍后重试");
        settle();
        // Toasts are cleared so the next wait sees a fresh toast from the scan rather than the one
        // from start-up.
        ShadowToast.reset();
        scan(main, "QR_CODE", "EVR-PAY-2001");
        waitForToast("网络异常，请稍后重试");
        // A null chat data item must not end the screen.
        main.onDataReceived(null);
        assertTrue(!main.isFinishing());
    }

    @Test
    public void tabRuleAndDotReport() throws Exception {
        signIn();
        MainTabActivity main = main(false);
        waitFor(() -> dot(main, 0) && dot(main, 1) && dot(main, 2));
        tap(main, 1);
        // Opening the order tab is expected to reset MenuOrder on the server.
        waitFor(() -> count("MenuOrder") == 0);
        assertEquals(1, tabs(main).getCurrentTab());
        tap(main, 2);
        waitFor(() -> count("MenuDevidend") == 0);
        // Right after its counter is reset, tab 2 is still expected to show its dot, while tab 1's
        // dot must be gone.
        assertTrue(dot(main, 2) && !dot(main, 1));
        // MerchantType 0 is refused tab 1 and MerchantType -1 is refused tab 3, both with the same
        // toast, and tab 0 is expected to be selected afterwards. Tab 2 must open for both types.
        // Signing in again makes the screen use the changed user.
        for (int type : new int[]{0, -1}) {
            server.data().getAsJsonObject("user").addProperty("MerchantType", type);
            signIn();
            tap(main, type == 0 ? 1 : 3);
            assertEquals("请先开通微小店", ShadowToast.getTextOfLatestToast());
            assertEquals(0, tabs(main).getCurrentTab());
            tap(main, 2);
            assertEquals(2, tabs(main).getCurrentTab());
        }
        tap(main, 0);
        waitFor(() -> count("MenuHome") == 0);
        assertTrue(!dot(main, 0));
    }

    @Test
    public void dotsOnStartAndCustomerServiceOnResume() throws Exception {
        signIn();
        MainTabActivity main = main(false);
        waitFor(() -> dot(main, 0) && dot(main, 1) && dot(main, 2));
        assertTrue(!dot(main, 3));
        // An unread customer service message only shows the tab 3 dot after a pause and resume, so
        // the check is expected to run on resume.
        MQManager.getInstance(app).addUnreadMessage(new MQMessage());
        controllers.get(0).pause().resume();
        assertTrue(dot(main, 3));
    }

    @Test
    public void dotsRefreshOnChatTypes1569AndReconnection() throws Exception {
        // All three counters start at 0, so no dot can show until a refresh reads MenuHome as 1.
        JsonObject dots = server.data().getAsJsonObject("redDots");
        dots.addProperty("MenuHome", 0);
        dots.addProperty("MenuOrder", 0);
        dots.addProperty("MenuDevidend", 0);
        signIn();
        // Two earlier screens are built before the log is cleared, so the wait below sees the
        // connection made for the third screen, while the other two are still alive.
        main(false);
        main(false);
        chat.clear();
        MainTabActivity main = main(false);
        waitFor(() -> chat.contains(-1));
        settle();
        dots.addProperty("MenuHome", 1);
        // Types 2, 3, 4, 7 and 8 must not refresh the dots. Once type 8 has arrived, the home dot
        // is still hidden even though MenuHome is now 1.
        for (int type : new int[]{2, 3, 4, 7, 8}) server.push(type);
        waitFor(() -> chat.contains(8));
        settle();
        assertTrue(!dot(main, 0));
        final int[] refreshes = {0};
        UserRedDotService.RedDotListener counter = new UserRedDotService.RedDotListener() {
            public void onRedDotUpdated(UserRedDotInfo result) {
                refreshes[0]++;
            }

            public void onRefreshFailed(BaseEntry result) {
            }
        };
        UserRedDotService.getInstance().addListener(counter);
        // Each of the types 1, 5, 6 and 9 must bring the home dot back. Hiding the dot after each
        // push makes the next wait depend on a new refresh. Exactly 4 refreshes are expected, one
        // per push, even with three screens alive.
        for (int type : new int[]{1, 5, 6, 9}) {
            server.push(type);
            waitFor(() -> dot(main, 0));
            tabs(main).hideMsg(0);
        }
        settle();
        UserRedDotService.getInstance().removeListener(counter);
        assertEquals(4, refreshes[0]);
        // Restarting on the same port lets the chat reconnect, and the order dot appearing
        // afterwards is what shows that the reconnection led to a refresh.
        int port = server.getPort();
        server.stop();
        server = StubServer.start(port);
        waitFor(() -> dot(main, 1));
    }

    @Test
    public void newCouponsAtStart() throws Exception {
        // The protocol is marked as accepted so that no protocol dialog comes before the coupon
        // launch.
        AppUtil.setProtocolAccepted(app);
        signIn();
        main(true);
        Intent next = nextStarted();
        assertEquals(NewCouponListActivity.class.getName(), next.getComponent().getClassName());
        // The first start opens the new coupon list, with coupons C2 and then C4 in the tag_data
        // extra.
        List<CouponInfo> list = (List<CouponInfo>) next.getSerializableExtra("tag_data");
        assertEquals("C2", list.get(0).getId());
        assertEquals("C4", list.get(1).getId());
        // A second start must open nothing, so new coupons are shown only once.
        main(true);
        assertNull(nextStarted());
        // Replacing newCoupons with a bare number turns the reply into an error: the server's
        // message is toasted and no list opens.
        server.data().add("newCoupons", new JsonPrimitive(1));
        main(true);
        waitForToast("参数错误");
        assertNull(nextStarted());
    }

    @Test
    public void scanResult() throws Exception {
        signIn();
        MainTabActivity main = main(false);
        scan(main, "QR_CODE", "EVR-PAY-2001");
        waitForToast("付款码识别成功");
        int toasts = ShadowToast.shownToastCount();
        // A shop code only opens and then closes a loading dialog, with no toast, so the toast
        // count stays the same.
        scan(main, "QR_CODE", "EVR-SHOP-2002");
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        scan(main, "QR_CODE", "EVR-NONE");
        waitForToast("请使用“协助认证”模块里邀请功能发起扫一扫操作");
        Dialog last = ShadowDialog.getLatestDialog();
        // A code of type EAN_13 is ignored, so the latest dialog must not change.
        scan(main, "EAN_13", "EVR-PAY-2001");
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    /**
     * Delivers a scan result as request code 1, with the code type and the captured text in the
     * codetype and capture extras.
     */
    private void scan(MainTabActivity main, String type, String capture) {
        shadowOf(main).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("codetype", type).putExtra("capture", capture));
    }

    @Test
    public void cardResultsByPayPasswordStatus() throws Exception {
        signIn();
        MainTabActivity main = main(false);
        // With the default user data, result 603 opens the default withdraw card screen. After
        // PayPwdStatus is set to 0 and the user signs in again, result 501 starts the add card
        // screen for a result with request code 333.
        shadowOf(main).callOnActivityResult(603, Activity.RESULT_OK, null);
        assertEquals(DefaultWithdrawCardActivity.class.getName(), nextStarted().getComponent().getClassName());
        server.data().getAsJsonObject("user").addProperty("PayPwdStatus", 0);
        signIn();
        shadowOf(main).callOnActivityResult(501, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult card = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(333, card.requestCode);
        assertEquals(AddBackCardActivity.class.getName(), card.intent.getComponent().getClassName());
    }

    @Test
    public void apiErrorBackKeyAndShare() throws Exception {
        signIn();
        MainTabActivity main = main(false);
        BaseEntry error = new BaseEntry();
        error.setMsg("登录已过期");
        // The broadcast carries the error entry under EXTRA_TEMPLATE, and its message must be
        // toasted.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("android.intent.action.apierrorresult").putExtra(Intent.EXTRA_TEMPLATE, error));
        waitForToast("登录已过期");
        // The back key is expected to send the app to the home screen instead of finishing the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!main.isFinishing());
        // A share event must open a ShareHelper dialog whose context wraps this very screen.
        EventBus.getDefault().post(new FxEvent(new ShareInfo()));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareHelper && share.isShowing() && ((ContextWrapper) share.getContext()).getBaseContext() == main);
    }
}
