/*
 * Drives the payment QR screen and the shop QR card against the stub server. Each QR bitmap is
 * decoded with ZXing, and its centre pixel is sampled to check the icon drawn over it. The pay
 * test takes one screen through display, saving, opening the external app or its site, the guide
 * page and order polling until a status screen opens. The card test varies the signed-in
 * merchant's avatar and labels. Native graphics mode gives the bitmaps real pixels for these
 * checks.
 */
package com.evrinor.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.web.activity.PayMoneyStatusActivity;
import com.evrinor.web.activity.ipay.PayNeedAppResultActivity;
import com.evrinor.web.model.ResponseModel.AppPayInfo;
import com.evrinor.web.model.ResponseModel.User;
import com.evrinor.web.widget.ScreenShopQrCodeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

import cn.com.app.base.res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment QR screen (save, UnionPay, guide, polling until paid) and the shop QR card.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayQrTest extends ServerTest {

    @Test
    public void payScreenShowsQrSavesOpensUnionPayAndPollsUntilPaid() throws Exception {
        // Amount 100.5 must show as ￥100.50 below, so the screen formats the amount to two
        // decimals.
        AppPayInfo info = new Gson().fromJson("{Amount:100.5,PayInfo:'https://qr.95516.com/00010000/R1001',OrderId:'R1001',PayNo:'P1'}", AppPayInfo.class);
        PayNeedAppResultActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), info);
        // The screen is opened with the exact intent the static starter queued, so its extras
        // reach the activity as in a real launch.
        Activity pay = start(PayNeedAppResultActivity.class, nextStarted());
        assertEquals("￥100.50", text(pay.findViewById(R.id.moneyView)));
        assertEquals(info.getPayInfo(), decode(pay.findViewById(R.id.qrCodeView)));
        View card = pay.findViewById(R.id.screeYunPayQrCodeView);
        assertEquals("￥100.50", text(card.findViewById(R.id.moneyView)));
        // The card's QR appears only later, so the test waits for a drawable before decoding it;
        // the screen's own QR is already set after setup.
        waitFor(() -> ((ImageView) card.findViewById(R.id.qrCodeView)).getDrawable() != null);
        assertEquals(info.getPayInfo(), decode(card.findViewById(R.id.qrCodeView)));
        // The centre pixel of the card's code must equal a sample pixel of the icon drawable,
        // showing the icon is drawn over the middle of the code.
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.yunpayicon).getPixel(48, 48), centre(card.findViewById(R.id.qrCodeView)));
        assertSaves(pay.findViewById(R.id.saveView));

        // With no com.unionpay package installed, the first click falls back to viewing the
        // website.
        pay.findViewById(R.id.openView).performClick();
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW + " https://m.unionpay.com", site.getAction() + " " + site.getDataString());
        ComponentName unionPay = new ComponentName("com.unionpay", "com.unionpay.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity makes the package resolvable, so the second click
        // launches that component instead.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(unionPay);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(unionPay, launcher);
        pay.findViewById(R.id.openView).performClick();
        assertEquals(unionPay, nextStarted().getComponent());

        pay.findViewById(R.id.openWebView).performClick();
        assertEquals(server.getUrl() + "/yunpaydiy.html", nextStarted().getStringExtra("tag_url"));
        // A second screen is built and torn down before the order is paid; the null check after it
        // shows that neither its creation nor its destruction started anything.
        ActivityController<PayNeedAppResultActivity> left = Robolectric.buildActivity(PayNeedAppResultActivity.class, new Intent(app, PayNeedAppResultActivity.class).putExtra("tag_data", info)).setup();
        left.get().finish();
        left.destroy();
        assertNull(nextStarted());
        // Hitting this stub endpoint settles order R1001, after which the still-open first
        // screen's polling must open the status screen.
        new URL(server.getUrl() + "/Stub/PayOrder?orderId=R1001").openStream().close();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        // Sleeping past five seconds and draining the looper gives any further poll a chance to
        // run; the null check shows only one status screen was started.
        Thread.sleep(5200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        Activity status = start(PayMoneyStatusActivity.class, next[0]);
        assertEquals("支付成功\n￥100.50\n订单号：R1001", text(status.findViewById(R.id.textView)));
    }

    @Test
    public void shopCardShowsProductsQrWithAvatarOrPortraitLabelsAndSaves() throws Exception {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenShopQrCodeView card = new ScreenShopQrCodeView(host);
        host.setContentView(card);
        ImageView qr = card.findViewById(R.id.qrCodeView);
        // Null arguments make the card build its default code, the products URL for shop 2001,
        // with the avatar in the centre.
        card.setQrCodeString(null, null);
        waitFor(() -> qr.getDrawable() != null);
        assertEquals(server.getUrl() + "/Shop/Products?shopId=2001", decode(qr));
        assertEquals(BitmapFactory.decodeStream(new FileInputStream("stubs/server/avatar.png")).getPixel(16, 16), centre(qr));

        // The seeded shop shows its name and one merchant label; a user with an empty shop name
        // and MerchantType 1 shows the user name and the other label instead.
        card.setUserInfo(app.getShopInfo());
        assertEquals("小雅的店 认证商户", text(card.findViewById(R.id.shopNameView)) + " " + text(card.findViewById(R.id.merchantView)));
        card.setUserInfo(new Gson().fromJson("{ShopName:'',UserName:'王小雅',MerchantType:'1'}", User.class));
        assertEquals("王小雅 小微商户", text(card.findViewById(R.id.shopNameView)) + " " + text(card.findViewById(R.id.merchantView)));
        assertSaves(card);

        // Edits the stub's live user record, then signs in again so the app reloads it; both a
        // missing avatar and one whose file does not exist must fall back to the portrait
        // drawable.
        JsonObject shop = server.data().getAsJsonObject("user").getAsJsonObject("Shop");
        for (String avatar : new String[]{null, server.getUrl() + "/Files/none.png"}) {
            shop.remove("Avatar");
            if (avatar != null) {
                shop.addProperty("Avatar", avatar);
            }
            signIn();
            // Clearing the drawable first keeps the wait from passing on the previous round's
            // image.
            qr.setImageDrawable(null);
            card.setQrCodeString(null, null);
            waitFor(() -> qr.getDrawable() != null);
            assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.portrait).getPixel(48, 48), centre(qr));
        }
    }

    /**
     * Saves through the card's own method or by clicking the view, then waits for the success
     * toast. It then requires exactly one file in the app's image directory and checks that the
     * file decodes as JPEG, so a second call in the same test would find two files and fail.
     */
    private void assertSaves(View trigger) throws Exception {
        if (trigger instanceof ScreenShopQrCodeView) {
            ((ScreenShopQrCodeView) trigger).saveScreenshot();
        } else {
            trigger.performClick();
        }
        waitForToast("保存成功");
        File[] files = new File(app.getImageSaveDir()).listFiles();
        assertEquals(1, files.length);
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeStream(new FileInputStream(files[0]), null, options);
        assertEquals("image/jpeg", options.outMimeType);
    }

    /**
     * Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable.
     */
    private static Bitmap bitmap(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    /**
     * Integer halves pick the middle pixel, e.g. (150, 150) for a 300 by 300 bitmap.
     */
    private static int centre(View image) {
        Bitmap b = bitmap(image);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Copies the pixels row by row into one ARGB array, binarizes them and reads a QR code; ZXing
     * throws when no code is found, which fails the test.
     */
    private static String decode(View image) throws Exception {
        Bitmap b = bitmap(image);
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
