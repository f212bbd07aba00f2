/*
 * Shows one payment card, passed in by start under the "tag_data" extra, as lines of one text
 * view: bank, card kind, number and holder. The layout's action button becomes a delete button.
 * Tapping it opens a confirm dialog, and confirming sends the card's id to the delete request in a
 * background task. When that succeeds, the server's message is shown and the screen closes.
 */
package com.evrinor.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.app.base.res.R;

import com.evrinor.dh.dialog.ConfirmDialog;
import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.api.impl.PayBankCardApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.PayBankCardInfo;
import com.evrinor.web.util.ToastUtil;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.concurrent.Executors;

/**
 * One payment card, which can be deleted after a confirmation.
 */
public class PayBankCardDetailActivity extends BaseActivity {

    /**
     * Callers must pass a serializable card; onCreate reads it back under the same "tag_data" key.
     */
    public static void start(Activity activity, PayBankCardInfo card) {
        Intent intent = new Intent(activity, PayBankCardDetailActivity.class);
        intent.putExtra("tag_data", card);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("银行卡详情");
        // Card type 2 shows as a credit card, and any other value shows as a debit card.
        final PayBankCardInfo card = (PayBankCardInfo) getIntent().getSerializableExtra("tag_data");
        ((TextView) findViewById(R.id.textView)).setText(card.getBankName() + "\n" + (card.getCardType() == 2 ? "信用卡" : "储蓄卡")
                + "\n" + card.getCardNo() + "\n持卡人：" + card.getAccountName());
        // The shared text layout's action view serves as the delete button on this screen, so it
        // is relabelled and made visible here.
        Button deleteButton = (Button) findViewById(R.id.actionView);
        deleteButton.setText("删除");
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog dialog = new ConfirmDialog(PayBankCardDetailActivity.this);
                dialog.setContent("提示", "确认删除该银行卡吗？", "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dialog is dismissed before the request starts, because the screen
                        // may close as soon as the delete succeeds.
                        delete(card);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    private void delete(final PayBankCardInfo card) {
        new ServerTask<Object>(this) {
            @Override
            protected BaseEntry<Object> call() {
                // The numeric id goes to the API as a string by appending an empty string, so 37
                // becomes "37".
                return new PayBankCardApiImpl().deletePayBankCard(card.getId() + "");
            }

            @Override
            protected void onSuccess(BaseEntry<Object> result) {
                ToastUtil.showToast(context, result.getMsg());
                finish();
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
