/*
 * Shows the shop's orders as plain text rows in a ListView. onViewCreated sets up the action bar
 * and an empty ArrayAdapter. onLoadData, which BaseFragment runs right after it, calls reload,
 * which fetches the first page through a ServerTask and replaces the adapter's rows with one line
 * per order.
 */
package com.evrinor.web.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.app.base.res.R;

import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.api.impl.BaseApi;
import com.evrinor.web.model.RequestParameter.GetOrderListParameter;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.CombOrderItemInfo;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * The orders tab: the shop's orders with amount, status and time.
 */
public class TabOrderWithTypeFragment extends TabStatisticsFragment {

    private ArrayAdapter<String> adapter;

    public static TabOrderWithTypeFragment newInstance() {
        return new TabOrderWithTypeFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_list, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        CustomButtonTop actionBar = (CustomButtonTop) view.findViewById(R.id.actionbar);
        actionBar.setTitle("订单");
        actionBar.setBackBtnVisible(false);
        // The adapter has to exist before onLoadData runs, since onSuccess writes into it.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.listView)).setAdapter(adapter);
    }

    @Override
    protected void onLoadData() {
        reload();
    }

    @Override
    public void reload() {
        new ServerTask<ArrayList<CombOrderItemInfo>>(getActivity()) {
            @Override
            protected BaseEntry<ArrayList<CombOrderItemInfo>> call() {
                // Asks for page 1 with 50 orders per page, so orders beyond the first 50 are not
                // shown.
                return new BaseApi().listOrders(new GetOrderListParameter(1, 50));
            }

            @Override
            protected void onSuccess(BaseEntry<ArrayList<CombOrderItemInfo>> result) {
                // Clearing first makes each reload replace the list instead of appending to it.
                adapter.clear();
                for (CombOrderItemInfo order : result.getData()) {
                    // Each row shows the number, the amount with two decimals and the status, then
                    // the time on a second line; an amount of 12.5 prints as ￥12.50.
                    adapter.add(String.format("%s  ￥%.2f  %s\n%s", order.getOrderNo(), order.getAmount(),
                            order.getStatusName(), order.getCreateTime()));
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
