/*
 * Loads the help entries once in onCreate through a ServerTask, keeps them in helps and copies
 * their titles into an ArrayAdapter, so a list position points to the same entry in both. A tap
 * starts a second ServerTask that fetches that entry's content by id and shows it in a
 * ConfirmDialog with the entry title and one button that dismisses it. Both tasks use ServerTask's
 * loading dialog and failure toasts.
 */
package com.evrinor.web.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.app.base.res.R;

import com.evrinor.dh.dialog.ConfirmDialog;
import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.api.impl.BaseApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.HelpInfo;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Help centre: the list of help entries; a tapped entry shows its content.
 */
public class HelpServiceActivity extends BaseActivity {

    /**
     * Filled only in onSuccess, in the same order as the adapter, so a tap's position indexes the
     * matching entry.
     */
    private final ArrayList<HelpInfo> helps = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, HelpServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("帮助中心");
        ListView listView = (ListView) findViewById(R.id.listView);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after helps has been filled, so every tapped position is already
                // in the list.
                showContent(helps.get(position));
            }
        });
        new ServerTask<ArrayList<HelpInfo>>(this) {
            @Override
            protected BaseEntry<ArrayList<HelpInfo>> call() {
                return new BaseApi().listHelps();
            }

            @Override
            protected void onSuccess(BaseEntry<ArrayList<HelpInfo>> result) {
                helps.addAll(result.getData());
                // Loops over helps after addAll so the titles line up index by index with the
                // stored entries.
                for (HelpInfo help : helps) {
                    adapter.add(help.getTitle());
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void showContent(final HelpInfo help) {
        // Each tap fetches the content again; nothing is cached between taps.
        new ServerTask<String>(this) {
            @Override
            protected BaseEntry<String> call() {
                return new BaseApi().getHelpContent(help.getId());
            }

            @Override
            protected void onSuccess(BaseEntry<String> result) {
                // context is the task's field, here this activity.
                final ConfirmDialog dialog = new ConfirmDialog(context);
                // The empty cancel text makes ConfirmDialog show only the one button, so the null
                // cancel listener is never attached.
                dialog.setContent(help.getTitle(), result.getData(), "我知道了", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, null);
                dialog.show();
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
