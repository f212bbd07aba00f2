/*
 * Drives the card screens under Robolectric against the server store. It covers the binding
 * screen's checks, its code-request countdown and its offline errors. It also covers the card
 * list's loaded, failed and empty views, opening a card, adding one and deleting one. Helpers from
 * ServerTest, such as start, waitFor, waitForToast and latestDialog, wait for screens and dialogs,
 * and the store under cards/1001 is read back to see what the screens changed.
 */
package com.evrinor.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evrinor.web.activity.AddPayBankCardActivity;
import com.evrinor.web.activity.PayBankCardDetailActivity;
import com.evrinor.web.activity.bankcard.BankCardManagerActivity;
import com.evrinor.web.activity.ipay.IpayBindCardActivity;
import com.evrinor.web.model.ResponseModel.PayBankCardInfo;
import com.evrinor.web.model.ResponseModel.PayChannelInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.app.base.res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a card (IpayBindCardActivity) and the payment card list (PayBankListFragment).
 */
public class BankCardTest extends ServerTest {

    /**
     * The store's card list for user 1001; index 0 is the card without a CVV row and index 1 is
     * the credit card 302.
     */
    private JsonArray cards() {
        return server.data().getAsJsonObject("cards").getAsJsonArray("1001");
    }

    /**
     * Starts the binding screen from a plain host Activity, so the intent built by
     * IpayBindCardActivity.start with the chosen card and channel CH1 is the one that gets used.
     */
    private IpayBindCardActivity openBind(int card) {
        Activity host = Robolectric.setupActivity(Activity.class);
        IpayBindCardActivity.start(host, new Gson().fromJson(cards().get(card), PayBankCardInfo.class),
                new Gson().fromJson("{\"PayChannelId\":\"CH1\"}", PayChannelInfo.class));
        return start(IpayBindCardActivity.class, shadowOf(host).getNextStartedActivity());
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void bindsACreditCardWithTheCodeTheServerSent() throws Exception {
        final IpayBindCardActivity activity = openBind(1);
        assertEquals("信用卡 | 尾号678", text(activity, R.id.bankCardNoView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvvLayout).getVisibility());
        // The expiry field opens the picker; confirming at its starting values gives month 01 and
        // a two-digit year.
        tap(activity, R.id.validateView);
        clickText(latestDialog(), "确定");
        assertTrue(text(activity, R.id.validateView).matches("01/\\d\\d"));
        ((EditText) activity.findViewById(R.id.cvvView)).setText("123");
        tap(activity, R.id.re_send_btn);
        // A code request disables the resend button and starts a countdown that shows the seconds
        // left.
        waitFor(() -> !activity.findViewById(R.id.re_send_btn).isEnabled());
        assertEquals("59s", text(activity, R.id.re_send_btn));

        ((EditText) activity.findViewById(R.id.VcodeTxt)).setText("000000x");
        tap(activity, R.id.bindBtn);
        waitForToast("验证码错误");
        // The code the store recorded for card 302 when it was requested.
        String code = server.data().getAsJsonObject("bindCodes").get("302").getAsString();
        ((EditText) activity.findViewById(R.id.VcodeTxt)).setText(code);
        tap(activity, R.id.bindBtn);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void checksExpiryCvvAndCodeAndResendsAfterTheCountdown() throws Exception {
        final IpayBindCardActivity activity = openBind(1);
        // The checks run in order: expiry first, then the security code even on a resend, then the
        // code field.
        tap(activity, R.id.bindBtn);
        waitForToast("请输入4位有效期");
        ((EditText) activity.findViewById(R.id.validateView)).setText("12/30");
        ((EditText) activity.findViewById(R.id.cvvView)).setText("12");
        tap(activity, R.id.re_send_btn);
        waitForToast("请输入3位安全码");
        ((EditText) activity.findViewById(R.id.cvvView)).setText("123");
        tap(activity, R.id.bindBtn);
        waitForToast("请输入验证码");

        tap(activity, R.id.re_send_btn);
        waitFor(() -> !activity.findViewById(R.id.re_send_btn).isEnabled());
        String first = server.data().getAsJsonObject("bindCodes").get("302").getAsString();
        // Moves the main looper 61 seconds ahead, past the countdown, after which the button reads
        // 重新获取 and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(activity, R.id.re_send_btn));
        assertTrue(activity.findViewById(R.id.re_send_btn).isEnabled());
        // Removing the stored code and waiting for it to reappear shows that the second request
        // reached the server.
        server.data().getAsJsonObject("bindCodes").remove("302");
        tap(activity, R.id.re_send_btn);
        waitFor(() -> server.data().getAsJsonObject("bindCodes").has("302"));

        // Card 0 hides the CVV row and can still ask for a code without one.
        IpayBindCardActivity debit = openBind(0);
        assertEquals(View.GONE, debit.findViewById(R.id.cvvLayout).getVisibility());
        tap(debit, R.id.re_send_btn);
        waitFor(() -> !debit.findViewById(R.id.re_send_btn).isEnabled());

        // With the server stopped, both the code request and the bind end in a network-failure
        // toast.
        server.stop();
        IpayBindCardActivity offline = openBind(0);
        tap(offline, R.id.re_send_btn);
        waitForToast("网络连接失败");
        // Clears the first toast so that the next wait cannot match it again.
        ShadowToast.reset();
        ((EditText) offline.findViewById(R.id.VcodeTxt)).setText("123456");
        tap(offline, R.id.bindBtn);
        waitForToast("网络连接失败");
        // A failed request leaves the button usable, and a failed bind leaves the screen open.
        assertTrue(offline.findViewById(R.id.re_send_btn).isEnabled() && !offline.isFinishing());
    }

    @Test
    public void listsCardsOpensThemAndAddsOne() throws Exception {
        signIn();
        final BankCardManagerActivity activity = start(BankCardManagerActivity.class, intent(BankCardManagerActivity.class));
        final ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.viewflipper);
        // Child 2 of the flipper is the filled list.
        waitFor(() -> flipper.getDisplayedChild() == 2);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(2, list.getCount());
        // Row 1 opens the detail of card 302; the intent is kept so the detail screen can be
        // started later.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(302, ((PayBankCardInfo) detail.getSerializableExtra("tag_data")).getId());
        tap(activity, R.id.addPayBankBtn);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddPayBankCardActivity.class.getName(), add.getComponent().getClassName());

        AddPayBankCardActivity form = start(AddPayBankCardActivity.class, add);
        ((EditText) form.findViewById(R.id.cardNoView)).setText("6228480012345678");
        ((EditText) form.findViewById(R.id.bankCodeView)).setText("abc");
        // Submitting the form adds a third card to the store and finishes the form.
        tap(form, R.id.submitView);
        waitFor(form::isFinishing);
        assertEquals(3, cards().size());

        PayBankCardDetailActivity card = start(PayBankCardDetailActivity.class, detail);
        // Confirming the action on the detail screen deletes the card, leaving two.
        tap(card, R.id.actionView);
        clickText(latestDialog(), "确定");
        waitFor(card::isFinishing);
        assertEquals(2, cards().size());
    }

    @Test
    public void showsTheFailedChildThenReloadsToTheEmptyOne() throws Exception {
        signIn();
        server.stop();
        final BankCardManagerActivity activity = start(BankCardManagerActivity.class, intent(BankCardManagerActivity.class));
        final ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.viewflipper);
        // Child 1 is the failure view while the server is down.
        waitFor(() -> flipper.getDisplayedChild() == 1);
        startServer();
        // Index 1 is removed before index 0 so that the indices do not shift; the reload then
        // lands on child 3, the empty view.
        cards().remove(1);
        cards().remove(0);
        tap(activity, R.id.reloadbtn);
        waitFor(() -> flipper.getDisplayedChild() == 3);
    }
}
