/*
 * Drops repeated taps: onClick forwards to onThrottledClick only when more than 1000 ms have
 * passed since the last forwarded click.
 */
package com.evrinor.web.api;

import android.view.View;

import java.util.Calendar;

public abstract class ThrottledClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
    	long currentTime = Calendar.getInstance().getTimeInMillis();
    	System.out.println("currentTime|" + currentTime + "|" + (currentTime - lastClickTime));
        // The test is a strict greater-than: after a click forwarded at 5000 ms, a tap at 6000 is
        // dropped and a tap at 6001 runs.
        if (currentTime - lastClickTime > 1000) {
        	System.out.println("currentTime Click!!!!!!!!!");
            lastClickTime = currentTime;
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);

}
