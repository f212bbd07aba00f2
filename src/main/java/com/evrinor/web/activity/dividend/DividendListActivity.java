/*
 * Lists the dividend entries of the signed-in merchant's shop, loaded in a background task. Each
 * entry shows as a line with its type name, amount and time. Tapping an entry converts it to a
 * DividendDetailInfo and opens the detail screen with it.
 */
package com.evrinor.web.activity.dividend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.app.base.res.R;

import com.google.gson.Gson;
import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.api.DividendApi;
import com.evrinor.web.api.impl.DividendApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.dividend.DividendDetailInfo;
import com.evrinor.web.model.ResponseModel.dividend.DividendInfo;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * The shop's dividends; a tapped one opens its detail.
 */
public class DividendListActivity extends BaseActivity {

    /**
     * Holds the loaded entries in the same order as the adapter's lines, so a row position picks
     * its entry.
     */
    private final ArrayList<DividendInfo> dividends = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, DividendListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("收益明细");
        ListView listView = (ListView) findViewById(R.id.listView);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list entry carries the detail's fields
                Gson gson = new Gson();
                Intent intent = new Intent(DividendListActivity.this, DividendDetailActivity.class);
                // The entry is serialized to JSON and parsed as a DividendDetailInfo. Fields whose
                // JSON names match carry over, and the others stay at their defaults.
                intent.putExtra("tag_detailinfo", gson.fromJson(gson.toJson(dividends.get(position)), DividendDetailInfo.class));
                startActivity(intent);
            }
        });
        new ServerTask<ArrayList<DividendInfo>>(this) {
            @Override
            protected BaseEntry<ArrayList<DividendInfo>> call() {
                DividendApi api = new DividendApiImpl();
                // Needs the merchant already loaded in the application, for example by the
                // launcher. The shop id is sent as text.
                return api.listDividends(WebApplication.getInstance().getUserDetailInfo().getShopId() + "", 0, null, null, 50, 1, null);
            }

            @Override
            protected void onSuccess(BaseEntry<ArrayList<DividendInfo>> result) {
                dividends.addAll(result.getData());
                for (DividendInfo dividend : dividends) {
                    // Each line looks like "<type>  +12.50" followed by the time, with the amount
                    // shown to two decimals.
                    adapter.add(String.format("%s  +%.2f\n%s", dividend.getTypeName(), dividend.getDividend(), dividend.getTime()));
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
