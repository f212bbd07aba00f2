/*
 * Covers the coupon screens with the server store as data. The mine field holds the coupon list
 * screen used by shown and tab: shown waits until its rows and Buy button match and returns the
 * list's state, and tab taps one state tab. Other tests start the new-coupon screen and the picker
 * with data fetched straight from CouponApiImpl and check their rows, totals and results.
 */
package com.evrinor.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinor.dh.dialog.ConfirmDialog;
import com.evrinor.web.activity.BuyProductsActivity;
import com.evrinor.web.activity.coupon.MineCouponListActivity;
import com.evrinor.web.activity.coupon.NewCouponListActivity;
import com.evrinor.web.activity.coupon.SelCouponListActivity;
import com.evrinor.web.api.impl.CouponApiImpl;
import com.evrinor.web.model.ResponseModel.coupon.CouponInfo;
import com.evrinor.web.widget.ptrlistview.CouponPtrListView;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.com.app.lib.adapter.CouponAdapter;
import cn.com.app.lib.res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's coupons by state, new coupons, the coupon picker, and the products they lead to.
 */
public class CouponTest extends ServerTest {

    /**
     * Joins the ids with no separator, e.g. C1C2C3; an empty list gives "".
     */
    private static String ids(ListView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            ids.append(((CouponInfo) list.getAdapter().getItem(i)).getId());
        }
        return ids.toString();
    }

    private MineCouponListActivity mine;

    private String shown(String expected, int buy) throws Exception {
        ListView list = (ListView) ((CouponPtrListView) mine.findViewById(R.id.ptrlistview)).getContentView();
        // Waits until both the rows and the Buy button's visibility match, so a check cannot pass
        // on rows left from an earlier tab.
        waitFor(() -> expected.equals(ids(list)) && mine.findViewById(R.id.useView).getVisibility() == buy);
        return ((CouponPtrListView) mine.findViewById(R.id.ptrlistview)).getState();
    }

    /**
     * The tab layout's first child holds one view per tab; clicking the view at index selects that
     * tab.
     */
    private void tab(int index) {
        ((ViewGroup) ((ViewGroup) mine.findViewById(R.id.tl_5)).getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void mineCouponsListUsableOnesAndBuyOpensProducts() throws Exception {
        MineCouponListActivity.launch(Robolectric.setupActivity(Activity.class));
        mine = start(MineCouponListActivity.class, nextStarted());
        assertEquals("1", shown("C1C2C3C4", View.VISIBLE));
        // C1 moves to state 2 in the store, so a refresh of state 1 drops it.
        server.data().getAsJsonArray("coupons").get(0).getAsJsonObject().addProperty("State", 2);
        CouponPtrListView ptr = (CouponPtrListView) mine.findViewById(R.id.ptrlistview);
        ptr.autoRefresh(true);
        // Steps up to 500 times, advancing both the real and the system clock and running one
        // main-looper task each time, until the pull has ended and the rows read C2C3C4;
        // Thread.sleep gives the request's background thread time to run.
        for (int i = 0; i < 500 && (ptr.isRefreshing() || !ids((ListView) ptr.getContentView()).equals("C2C3C4")); i++) {
            Thread.sleep(20);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Runs 100 more tasks so the header's closing work can settle before the asserts.
        for (int i = 0; i < 100; i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("C2C3C4", ids((ListView) ptr.getContentView()));
        mine.findViewById(R.id.useView).performClick();
        // The Buy button opens the product list, whose four rows are name and price strings.
        BuyProductsActivity buy = start(BuyProductsActivity.class, nextStarted());
        ListView products = (ListView) buy.findViewById(R.id.listView);
        waitFor(() -> products.getCount() == 4);
        assertEquals("拿铁咖啡  ￥28.00", products.getAdapter().getItem(0));
    }

    @Test
    public void tabIndexPlusOneIsStateAndBuyShowsOnlyForNonEmptyUsableList() throws Exception {
        mine = start(MineCouponListActivity.class, intent(MineCouponListActivity.class));
        shown("C1C2C3C4", View.VISIBLE);
        tab(1);
        // Tab index plus one is the state: tab 1 shows state 2 and tab 2 shows state 3, and Buy is
        // shown only for state 1.
        assertEquals("2", shown("C5", View.GONE));
        tab(0);
        shown("C1C2C3C4", View.VISIBLE);
        tab(2);
        assertEquals("3", shown("C6", View.GONE));
        // Moving every coupon to state 3 empties state 1, and an empty usable list hides Buy too.
        for (JsonElement coupon : server.data().getAsJsonArray("coupons")) {
            coupon.getAsJsonObject().addProperty("State", 3);
        }
        tab(0);
        assertEquals("1", shown("", View.GONE));
    }

    @Test
    public void newCouponsShowTotalCloseAndBuy() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // listCoupons returns C2 and C4 here, and the screen shows their total as 70元.
        NewCouponListActivity.launchForResult(host, new CouponApiImpl().listCoupons().getData());
        NewCouponListActivity coupons = start(NewCouponListActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("C2C4", ids((ListView) coupons.findViewById(R.id.listView)));
        assertEquals("70元", ((TextView) coupons.findViewById(R.id.amountView)).getText().toString());
        // The bottom bar opens the products, and closeView finishes the screen.
        coupons.findViewById(R.id.bottomLayout).performClick();
        assertEquals(BuyProductsActivity.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
        coupons.findViewById(R.id.closeView).performClick();
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void pickerListsUsableFirstKeepsLockedAndReturnsChosen() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // At an amount of 150, two coupons are usable; the picker lists them first and the rest
        // after them.
        SelCouponListActivity.launchForResult(host, new CouponApiImpl().getCouponUsage("150").getData());
        SelCouponListActivity picker = start(SelCouponListActivity.class, shadowOf(host).getNextStartedActivity());
        ListView list = (ListView) picker.findViewById(R.id.listView);
        assertEquals("C1C3C2C4", ids(list));
        assertEquals("可使用优惠券(2张)", ((TextView) picker.findViewById(R.id.couponcountView)).getText().toString());
        CouponAdapter adapter = (CouponAdapter) list.getAdapter();
        // Tapping row 1 raises a ConfirmDialog and keeps the picker open; tapping row 0 ends it
        // with RESULT_OK and C1 under Intent.EXTRA_TEMPLATE.
        adapter.getView(1, null, list).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(picker.isFinishing());
        adapter.getView(0, null, list).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("C1", ((CouponInfo) result.getSerializableExtra(Intent.EXTRA_TEMPLATE)).getId());
    }
}
