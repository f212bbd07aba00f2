/*
 * Exercises the About screen and the shop editing screens against the stub server. Shop 2001 is
 * read through the app's own API before and after each save to see what the server stored. Edit
 * screens get the fetched shop in tag_data. Permission prompts are answered by calling
 * onRequestPermissionsResult directly with the matching request code, after granting through the
 * shadow application where needed. Failures come from removing the shop from the stub's live data
 * or stopping the server, and each failure must leave its screen open.
 */
package com.evrinor.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinor.web.activity.ClipActivity;
import com.evrinor.web.activity.HelpServiceActivity;
import com.evrinor.web.activity.WebViewActivity;
import com.evrinor.web.activity.complaint.ReportShopActivity;
import com.evrinor.web.activity.user.AboutActivity;
import com.evrinor.web.activity.user.EditCompanyAddRessActivity;
import com.evrinor.web.activity.user.EditCompanyLogoActivity;
import com.evrinor.web.activity.user.EditCompanyMobileActivity;
import com.evrinor.web.api.impl.UserApiImpl;
import com.evrinor.web.model.ResponseModel.user.CredentialUserShopInfo;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.com.app.base.res.R;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AboutActivity, editing the shop's address and phone, and changing its logo.
 */
public class ProfileTest extends ServerTest {

    /**
     * Robolectric records a runtime permission request as a started intent with this action, which
     * is how the tests see that a prompt was shown.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * Fetches shop 2001 synchronously through the app's API, so the result reflects what the stub
     * server holds at that moment.
     */
    private CredentialUserShopInfo shop() {
        return new UserApiImpl().getCredentialShop("2001").getData();
    }

    private Intent edit(Class<?> type, CredentialUserShopInfo shop) {
        return intent(type).putExtra("tag_data", shop);
    }

    /**
     * Reads this activity's own started-intent queue, removing one entry per call, unlike the
     * app-wide nextStarted.
     */
    private Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsTargets() throws Exception {
        AboutActivity about = start(AboutActivity.class, intent(AboutActivity.class));
        assertEquals("1.0", ((TextView) about.findViewById(R.id.versionView)).getText().toString());
        about.findViewById(R.id.serviceLayout).performClick();
        assertEquals(HelpServiceActivity.class.getName(), started(about).getComponent().getClassName());
        about.findViewById(R.id.complaintLayout).performClick();
        // Complaint opens its screen with type 2; the two document links are told apart by title
        // and by URL.
        assertEquals(2, started(about).getIntExtra("tag_type", 0));
        about.findViewById(R.id.registerMsgView).performClick();
        assertEquals("用户协议", started(about).getStringExtra("tag_title"));
        about.findViewById(R.id.secretMsgView).performClick();
        Intent page = started(about);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("tag_url").endsWith("guanshop_ys_xieyi1.html"));

        about.findViewById(R.id.phoneLayout).performClick();
        // Without the phone permission the click only asks for it; granting it and replaying the
        // result with request code 1 then shows the confirm dialog.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(about).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(REQUEST_PERMISSIONS, started(about).getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        about.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ArrayList<View> title = new ArrayList<>(), question = new ArrayList<>();
        latestDialog().findViewsWithText(title, "提示", View.FIND_VIEWS_WITH_TEXT);
        latestDialog().findViewsWithText(question, "是否拨打电话", View.FIND_VIEWS_WITH_TEXT);
        ViewGroup box = (ViewGroup) question.get(0).getParent();
        // The title must sit directly before the question within the same parent.
        assertEquals(box.indexOfChild(question.get(0)) - 1, box.indexOfChild(title.get(0)));
        clickText(latestDialog(), "确定");
        Intent call = started(about);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getData().toString());
    }

    @Test
    public void savesTheAddressAndThePhone() throws Exception {
        CredentialUserShopInfo shop = shop();
        EditCompanyAddRessActivity address = start(EditCompanyAddRessActivity.class, edit(EditCompanyAddRessActivity.class, shop));
        EditText addressView = (EditText) address.findViewById(R.id.companyAddRessView);
        assertEquals(shop.getAddress(), addressView.getText().toString());
        // Whitespace alone counts as empty, while a valid address is saved with its surrounding
        // spaces trimmed, as the later read shows.
        addressView.setText("  ");
        clickText(address.getWindow().getDecorView(), "保存");
        waitForToast("请输入经营地址");
        addressView.setText(" 杭州市西湖区文三路 1 号 ");
        clickText(address.getWindow().getDecorView(), "保存");
        // A successful save finishes the screen, and waiting for that ensures the server write is
        // done before re-reading.
        waitFor(address::isFinishing);
        assertEquals("杭州市西湖区文三路 1 号", shop().getAddress());

        EditCompanyMobileActivity mobile = start(EditCompanyMobileActivity.class, edit(EditCompanyMobileActivity.class, shop));
        EditText phoneView = (EditText) mobile.findViewById(R.id.companyMobileView);
        assertEquals(shop.getPhone(), phoneView.getText().toString());
        phoneView.setText("");
        clickText(mobile.getWindow().getDecorView(), "保存");
        waitForToast("请输入联系方式");
        phoneView.setText("0571-88886666");
        clickText(mobile.getWindow().getDecorView(), "保存");
        waitFor(mobile::isFinishing);
        assertEquals("0571-88886666", shop().getPhone());

        EditCompanyAddRessActivity unknown = start(EditCompanyAddRessActivity.class, edit(EditCompanyAddRessActivity.class, shop));
        // With the shop gone from the stub, the save fails with the server's message and the
        // screen stays open.
        server.data().getAsJsonObject("credShops").remove("2001");
        clickText(unknown.getWindow().getDecorView(), "保存");
        waitForToast("商户不存在");
        assertFalse(unknown.isFinishing());

        // Once the server is stopped, both screens report a network error; the toast reset in
        // between keeps the second wait from matching the first toast with the same text.
        server.stop();
        clickText(unknown.getWindow().getDecorView(), "保存");
        waitForToast("网络异常，请稍后重试");
        ShadowToast.reset();
        mobile = start(EditCompanyMobileActivity.class, edit(EditCompanyMobileActivity.class, shop));
        clickText(mobile.getWindow().getDecorView(), "保存");
        waitForToast("网络异常，请稍后重试");
        assertFalse(unknown.isFinishing() || mobile.isFinishing());
    }

    @Test
    public void picksCropsAndUploadsANewLogo() throws Exception {
        EditCompanyLogoActivity logo = start(EditCompanyLogoActivity.class, edit(EditCompanyLogoActivity.class, shop()));
        clickText(logo.getWindow().getDecorView(), "选择");
        assertEquals(REQUEST_PERMISSIONS, started(logo).getAction());
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 2 with any denied entry starts nothing; only after all three are granted
        // does the image selector open.
        logo.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertNull(started(logo));
        shadowOf(app).grantPermissions(perms);
        logo.onRequestPermissionsResult(2, perms, new int[]{0, 0, 0});
        assertEquals(MultiImageSelectorActivity.class.getName(), started(logo).getComponent().getClassName());

        // A 300 by 200 JPEG is delivered as the selector's result under select_result, which makes
        // the logo screen start the crop screen.
        File picture = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        shadowOf(logo).receiveResult(new Intent(logo, MultiImageSelectorActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        Intent clip = started(logo);
        ClipActivity clipActivity = start(ClipActivity.class, clip);
        clickText(clipActivity.getWindow().getDecorView(), "完成");
        Intent cropped = shadowOf(clipActivity).getResultIntent();
        Bitmap square = ((BitmapDrawable) ((ImageView) clipActivity.findViewById(R.id.clipView)).getDrawable()).getBitmap();
        // The crop comes out square at the shorter side: the 300 by 200 source gives 200 by 200.
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());

        ImageView logoView = (ImageView) logo.findViewById(R.id.photoView);
        Object before = logoView.getDrawable();
        // The cropped result is delivered twice. First the shop is removed, which must leave the
        // old drawable in place. Then it is restored, which stores a .jpg logo on the server and
        // shows the 200 pixel crop.
        JsonElement saved = server.data().getAsJsonObject("credShops").remove("2001");
        // The result is matched against the clip intent the screen started, so that intent is
        // passed back each time.
        shadowOf(logo).receiveResult(clip, Activity.RESULT_OK, cropped);
        waitForToast("商户不存在");
        assertSame(before, logoView.getDrawable());
        server.data().getAsJsonObject("credShops").add("2001", saved);
        shadowOf(logo).receiveResult(clip, Activity.RESULT_OK, cropped);
        waitForToast("保存成功");
        assertTrue(shop().getLogo().endsWith(".jpg"));
        assertEquals(200, ((BitmapDrawable) logoView.getDrawable()).getBitmap().getWidth());
    }
}
