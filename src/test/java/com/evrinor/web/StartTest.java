/*
 * Starts the launcher activity under Robolectric, waits until it starts another activity, and
 * checks that this is the main tab screen. It then starts that screen from the captured intent and
 * checks the tab count, the shop name and the first tab title. Finally it prints the visible texts
 * and saves a PNG of the screen. NATIVE graphics mode makes Robolectric draw real pixels, so the
 * saved image has content.
 */
package com.evrinor.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrinor.web.activity.LauncherActivity;
import com.evrinor.web.activity.MainTabActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import cn.com.app.base.res.R;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * The start loads the merchant and opens the main screen with its four tabs and the shop name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ServerTest {

    @Test
    public void startOpensMainTabsWithTheShopName() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // A one-element array lets the lambda store what it finds, since a lambda may only capture
        // effectively final locals.
        final Intent[] next = new Intent[1];
        // The condition fetches and tests in one step, so the intent that ends the wait is the one
        // kept.
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());

        // The main screen is started from the launcher's own intent, so any extras it carries
        // reach it.
        MainTabActivity main = start(MainTabActivity.class, next[0]);
        CommonTabLayout tabs = (CommonTabLayout) main.findViewById(R.id.tl_2);
        assertEquals(4, tabs.getTabCount());
        // The shop name is waited for rather than asserted at once, so it may appear after the
        // screen is created.
        waitForText(main.getWindow().getDecorView(), R.id.shopNameView, "小雅的店");
        // This id comes from the tab library's R class, not the app's.
        TextView firstTitle = (TextView) tabs.getChildAt(0).findViewById(com.flyco.tablayout.R.id.tv_tab_title);
        assertEquals("首页", firstTitle.getText().toString());
        show(main.getWindow().getDecorView());
    }

    /**
     * Prints the texts the screen shows and writes it as target/main-screen.png.
     */
    private void show(View root) throws Exception {
        printTexts(root);
        // A zero width or height here would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void printTexts(View view) {
        // A view with no visible area is skipped together with all its children.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
