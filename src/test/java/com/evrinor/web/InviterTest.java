/*
 * Drives the inviter search screen against the stub server. One test reaches the search screen
 * through the default inviter screen and checks that tapping the found result returns it as the
 * activity result. The other test checks the format check, the unknown-mobile message and the
 * network failure message. Each search call types into the mobile field and then taps search, so
 * the tests depend on those two view ids.
 */
package com.evrinor.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evrinor.web.activity.invite.DefaultInviterActivity;
import com.evrinor.web.activity.invite.SearchInviterActivity;
import com.evrinor.web.model.ResponseModel.user.InviterInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.com.app.lib.core.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inviter search checks the mobile, looks it up and returns the found inviter.
 */
public class InviterTest extends ServerTest {

    /**
     * The text is set before the click because the click acts on whatever the field holds at that
     * moment.
     */
    private static void search(Activity activity, String mobile) {
        ((EditText) activity.findViewById(R.id.mobileView)).setText(mobile);
        activity.findViewById(R.id.searchView).performClick();
    }

    @Test
    public void knownMobileShowsTheShopAndTapReturnsIt() throws Exception {
        signIn();
        // The start method is called from a bare activity only to record the real launch intent,
        // which the next line takes back to build the host screen.
        DefaultInviterActivity.start(Robolectric.setupActivity(Activity.class));
        DefaultInviterActivity host = start(DefaultInviterActivity.class, nextStarted());
        host.findViewById(R.id.actionView).performClick();
        // The intent the host recorded is reused rather than a fresh one, so any extras the host
        // put on it reach the search screen.
        SearchInviterActivity activity = start(SearchInviterActivity.class, shadowOf(host).getNextStartedActivity());
        search(activity, "13900000002");
        waitForText(activity.getWindow().getDecorView(), R.id.nameView, "李老板的店");
        View result = activity.findViewById(R.id.searchResultLayout);
        assertEquals(View.VISIBLE, result.getVisibility());
        result.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The found inviter travels in the result intent under EXTRA_CC, and the test expects user
        // id 1002 for the searched mobile.
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(1002, ((InviterInfo) data.getSerializableExtra(Intent.EXTRA_CC)).getUserId());
    }

    @Test
    public void badMobileSendsNothingAndUnknownOneIsReported() throws Exception {
        SearchInviterActivity activity = start(SearchInviterActivity.class, intent(SearchInviterActivity.class));
        // This number has ten digits, one short, so it fails the format check before any request
        // is made; the null latest dialog shows that no loading dialog was opened.
        search(activity, "1290000000");
        waitForToast("请输入正确手机号");
        assertNull(ShadowDialog.getLatestDialog());
        // This mobile is well formed, but the stub server holds no account for it, so the
        // not-found message must appear and the result row stays hidden.
        search(activity, "13900000009");
        waitForToast("暂无此服务商账号，请重新输入");
        assertEquals(View.GONE, activity.findViewById(R.id.searchResultLayout).getVisibility());
        // Stopping the server turns the lookup of the known mobile into a network failure, and the
        // result row must still stay GONE.
        server.stop();
        search(activity, "13900000002");
        waitForToast("网络异常，请稍后重试");
        assertEquals(View.GONE, activity.findViewById(R.id.searchResultLayout).getVisibility());
    }
}
