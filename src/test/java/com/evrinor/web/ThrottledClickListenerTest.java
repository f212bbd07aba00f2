/*
 * Counts onThrottledClick calls: two immediate clicks count once, and a click 300 ms later is
 * still dropped.
 */
package com.evrinor.web;

import android.view.View;

import com.evrinor.web.api.ThrottledClickListener;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Clicks within one second of the last accepted one are dropped.
 */
public class ThrottledClickListenerTest {

    @Test
    public void secondClickWithinASecondIsDropped() throws Exception {
        final int[] clicks = new int[1];
        ThrottledClickListener listener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                clicks[0]++;
            }
        };
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, clicks[0]);
        Thread.sleep(300);
        listener.onClick(null);
        // This click comes 800 ms after the dropped click but about 1100 ms after the accepted
        // one. It counts only if dropped clicks do not restart the window.
        Thread.sleep(800);
        listener.onClick(null);
        assertEquals(2, clicks[0]);
    }
}
