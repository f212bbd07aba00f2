/*
 * Checks the home page header, the marketing entries and sharing through the WeChat SDK, with the
 * main tab activity open and the merchant signed in. Sharing is observed from outside: the test
 * waits for the share dialog and clicks a platform label. It then takes the SDK's intent to the
 * WeChat entry activity from the started-intent queue and inspects its extras. A content provider
 * registered under the SDK's authority records the mini-program query.
 */
package com.evrinor.web;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.web.activity.MainTabActivity;
import com.evrinor.web.activity.WebViewActivity;
import com.evrinor.web.api.impl.WeChatShareHelper;
import com.evrinor.web.model.ResponseModel.invite.ShareInfo;
import com.evrinor.web.model.event.FxEvent;
import com.evrinor.web.widget.ShareHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.com.app.base.res.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Index header and shop share, marketing entries, sharing through WeChat's SDK.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends ServerTest {

    private MainTabActivity main;

    @Before
    public void installWeChatAndOpenMain() throws Exception {
        // Reads the signature the SDK compares against by reflection and installs com.tencent.mm
        // with it, so the SDK's installed-app checks can pass.
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sign.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wx);
        signIn();
        main = start(MainTabActivity.class, intent(MainTabActivity.class).putExtra("isshowcoupon", false));
    }

    @Test
    public void indexShowsTodayAndSharesTheShopToAChat() throws Exception {
        View root = main.getWindow().getDecorView();
        // Waits for the summary to load, then checks the counts and shop name from the stub data.
        waitForText(root, R.id.totalAmountView, "1280.00");
        assertEquals("12", text(root, R.id.todayOrderCountView));
        assertEquals("35", text(root, R.id.todayGuestView));
        assertEquals("小雅的店", text(root, R.id.shopNameView));
        ImageView avatar = root.findViewById(R.id.avatarView);
        waitFor(() -> {
            // idleFor advances the looper clock by 100 ms per round so delayed posts run too; the
            // avatar must end up as the 32 pixel bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 32;
        });
        root.findViewById(R.id.shareShopLayout).performClick();
        Bundle sent = share("微信好友");
        // Scene 0 is a chat. The page shares the shop name, a fixed description, the products URL
        // and a thumbnail 150 pixels wide.
        assertEquals(0, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("小雅的店", sent.getString("_wxobject_title"));
        assertEquals("我推荐的都是精品哦", sent.getString("_wxobject_description"));
        assertEquals(server.getUrl() + "/Shop/Products?shopId=2001", sent.getString("_wxwebpageobject_webpageUrl"));
        byte[] thumb = sent.getByteArray("_wxobject_thumbdata");
        assertEquals(150, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
    }

    @Test
    public void marketingEntriesOpenTheirNumberedPage() throws Exception {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_2)).getChildAt(0)).getChildAt(2).performClick();
        // After the click on the third tab, each of the six service entries opens the marketing
        // page numbered by its position, e.g. service3View gives number=3.
        int[] ids = {R.id.service1View, R.id.service2View, R.id.service3View, R.id.service4View, R.id.service5View, R.id.service6View};
        Intent page = null;
        for (int i = 0; i < 6; i++) {
            main.findViewById(ids[i]).performClick();
            page = nextStarted();
            assertEquals(server.getUrl() + "/Credential/Marketing.html?number=" + (i + 1), page.getStringExtra("tag_url"));
        }
        // The web view loads the last opened page's URL unchanged.
        WebViewActivity web = start(WebViewActivity.class, page);
        assertEquals(page.getStringExtra("tag_url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void sharedInfoGoesToTimelineWithoutAFailedIconAndImagesPickTheirScene() throws Exception {
        // Posting the event opens the share dialog; the image URL points at a missing file, so the
        // timeline share (scene 1) goes out with no thumbnail data.
        EventBus.getDefault().post(new FxEvent(new Gson().fromJson("{Title:'T',Desc:'D',ImgUrl:'" + server.getUrl()
                + "/Files/none.png',Url:'http://x/y'}", ShareInfo.class)));
        Bundle sent = share("朋友圈");
        assertEquals(1, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("http://x/y", sent.getString("_wxwebpageobject_webpageUrl"));
        assertNull(sent.getByteArray("_wxobject_thumbdata"));
        Bitmap image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // shareImage maps 1 to scene 0 and 2 to scene 1.
        new WeChatShareHelper(main).shareImage(image, 1);
        assertEquals(0, sentToWeChat().getInt("_wxapi_sendmessagetowx_req_scene"));
        new WeChatShareHelper(main).shareImage(image, 2);
        assertEquals(1, sentToWeChat().getInt("_wxapi_sendmessagetowx_req_scene"));
        String[][] asked = new String[1][];
        // Records the selection arguments of the SDK's launchWXMiniprogram query and returns no
        // cursor.
        ShadowContentResolver.registerProviderInternal("com.tencent.mm.sdk.comm.provider", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] args, String o) {
                if (u.getPath().equals("/launchWXMiniprogram")) asked[0] = args;
                return null;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        new WeChatShareHelper(main).launchMiniProgram("gh_shop", "pages/index?id=1");
        // The SDK passes the app id, user name, path, "0" and an empty string, in that order.
        assertArrayEquals(new String[]{app.getString(R.string.wechat_app_id), "gh_shop", "pages/index?id=1", "0", ""}, asked[0]);
    }

    private Bundle share(String platform) throws Exception {
        // Waits until the newest dialog is the share dialog before clicking the platform label.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareHelper);
        clickText(latestDialog(), platform);
        return sentToWeChat();
    }

    private Bundle sentToWeChat() throws Exception {
        Intent[] sent = new Intent[1];
        waitFor(() -> (sent[0] = nextStarted()) != null);
        // Every send goes as an intent to the SDK's entry activity carrying the app id from
        // resources, and its extras hold the message.
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent[0].getComponent().getClassName());
        assertEquals("weixin://sendreq?appid=" + app.getString(R.string.wechat_app_id), sent[0].getStringExtra("_mmessage_content"));
        return sent[0].getExtras();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
