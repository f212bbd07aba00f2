/*
 * Complaint form. When it opens, it loads the complaint types in a background task, lists their
 * names in a spinner, and keeps the full entries in types at the same positions. Submit reads the
 * shop name, the selected type's id and the description. It sends them in another task, together
 * with the terminal type from the start extra. On success, the server's message shows and the
 * screen closes.
 */
package com.evrinor.web.activity.complaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import cn.com.app.base.res.R;

import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.api.impl.ComplaintApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.complaint.ComplaintTypeInfo;
import com.evrinor.web.util.ToastUtil;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Complaint form: the shop complained of, the kind of complaint and the description, sent for the
 * terminal type given by the caller. The screen closes once the server accepts it.
 */
public class ReportShopActivity extends BaseActivity {

    /**
     * Filled by the type load. Index i matches spinner row i, because names are added to the
     * adapter in the same order.
     */
    private final ArrayList<ComplaintTypeInfo> types = new ArrayList<>();

    public static void start(Context context, int terminalType) {
        Intent intent = new Intent(context, ReportShopActivity.class);
        intent.putExtra("tag_type", terminalType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("投诉");
        final EditText shopNameView = (EditText) findViewById(R.id.shopNameView);
        final EditText descView = (EditText) findViewById(R.id.descView);
        final Spinner typeView = (Spinner) findViewById(R.id.typeView);
        final ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        typeView.setAdapter(typeAdapter);
        findViewById(R.id.submitView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the types have not loaded yet, or none came back, an empty type id is sent
                // instead of indexing into an empty list.
                final String typeId = types.isEmpty() ? "" : types.get(typeView.getSelectedItemPosition()).getId();
                new ServerTask<Object>(ReportShopActivity.this) {
                    @Override
                    protected BaseEntry<Object> call() {
                        // A missing tag_type extra is sent as 0.
                        return new ComplaintApiImpl().submitComplaint(shopNameView.getText().toString(), typeId,
                                descView.getText().toString(), null, getIntent().getIntExtra("tag_type", 0));
                    }

                    @Override
                    protected void onSuccess(BaseEntry<Object> result) {
                        ToastUtil.showToast(context, result.getMsg());
                        finish();
                    }
                }.executeOnExecutor(Executors.newCachedThreadPool());
            }
        });
        // Starts after the submit listener is set, so submit can be tapped before this load
        // finishes; the empty-list check above covers that case.
        new ServerTask<ArrayList<ComplaintTypeInfo>>(this) {
            @Override
            protected BaseEntry<ArrayList<ComplaintTypeInfo>> call() {
                return new ComplaintApiImpl().listComplaintTypes();
            }

            @Override
            protected void onSuccess(BaseEntry<ArrayList<ComplaintTypeInfo>> result) {
                // Expects a non-null data list on success. Each name goes to the adapter, which
                // updates the spinner.
                types.addAll(result.getData());
                for (ComplaintTypeInfo type : types) {
                    typeAdapter.add(type.getName());
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
