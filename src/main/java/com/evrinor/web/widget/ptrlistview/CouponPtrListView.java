/*
 * Wraps one ListView and a CouponAdapter in the pull-to-refresh frame. loadData stores the state
 * and the listener and then starts a request. Later pulls call the same load, so they repeat the
 * last state. Each load runs CouponApiImpl on a ServerTask, fills the adapter with the result and
 * passes the same list to the listener.
 */
package com.evrinor.web.widget.ptrlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import cn.com.app.lib.adapter.CouponAdapter;

import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.api.impl.CouponApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.coupon.CouponInfo;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Pull-to-refresh list of the user's coupons in one state ("1" usable, "2" used, "3" expired).
 */
public class CouponPtrListView extends PtrClassicFrameLayout {

    public interface OnDataLoadedListener {
        void onDataLoaded(ArrayList<CouponInfo> data);
    }

    /**
     * Every request asks for page 1 with this size, so coupons after the fiftieth are never
     * fetched.
     */
    private static final int PAGE_SIZE = 50;

    private final CouponAdapter adapter;
    /**
     * Set by loadData and read both by load and by getState, which reports which state the list
     * currently shows.
     */
    private String state;
    private OnDataLoadedListener listener;

    public CouponPtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListView listView = new ListView(context);
        adapter = new CouponAdapter(context);
        listView.setAdapter(adapter);
        addView(listView);
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load();
            }
        });
    }

    public String getState() {
        return state;
    }

    public void loadData(String state, OnDataLoadedListener listener) {
        this.state = state;
        this.listener = listener;
        load();
    }

    private void load() {
        // Copied into a local so that the background call sends the state in force when the load
        // began, even if loadData changes the field meanwhile.
        final String requestedState = state;
        new ServerTask<ArrayList<CouponInfo>>(getContext()) {
            @Override
            protected BaseEntry<ArrayList<CouponInfo>> call() {
                return new CouponApiImpl().listAvailableCoupons(requestedState, "1", "" + PAGE_SIZE);
            }

            @Override
            protected void onPostExecute(BaseEntry<ArrayList<CouponInfo>> result) {
                // Runs before the base class handles the result, so the pull header is closed
                // whatever the outcome.
                refreshComplete();
                super.onPostExecute(result);
            }

            @Override
            protected void onSuccess(BaseEntry<ArrayList<CouponInfo>> result) {
                // The adapter is filled first, so the rows are already in the list when the
                // listener is told.
                adapter.setData(result.getData());
                listener.onDataLoaded(result.getData());
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
