/*
 * Before each test a stub server starts on a free port, the app's server_url preference is pointed
 * at it and Picasso's provider is set up; after each test the server stops. The helpers drive the
 * main looper, find views by text, open activities and read started intents.
 */
package com.evrinor.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrinor.web.activity.WebApplication;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh server replacement, with the app's server setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;
    protected WebApplication app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the URL is only known from getUrl.
        server = StubServer.start(0);
        app = WebApplication.getInstance();
        app.setPreference("server_url", server.getUrl());
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The looper is idled before each check so posted work runs, and the 20 ms sleeps give
        // background work time to finish.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("condition not met in time");
    }

    protected void waitForToast(final String text) throws Exception {
        // Only the latest toast is compared, so a toast with the same text left from earlier
        // satisfies the wait at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void waitForText(final View root, final int id, final String text) throws Exception {
        waitFor(() -> text.equals(((TextView) root.findViewById(id)).getText().toString()));
    }

    /**
     * Clicks the first view under root that shows the text.
     */
    protected void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view shows the text.
        found.get(0).performClick();
    }

    protected View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Loads the seeded merchant as the app's start does.
     */
    protected void signIn() {
        app.loadUserDetail();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup drives the activity through create, start and resume before it is returned.
        return controller.setup().get();
    }

    protected Intent intent(Class<?> type) {
        return new Intent((Context) app, type);
    }

    protected Intent nextStarted() {
        // Each call removes the next intent started through the application, returning null once
        // none are left.
        return shadowOf(app).getNextStartedActivity();
    }
}
