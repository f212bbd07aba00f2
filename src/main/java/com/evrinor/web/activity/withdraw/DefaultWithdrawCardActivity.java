/*
 * Shows the shop's withdrawal card and its balance, and can submit a withdrawal. onCreate hides
 * the amount field and submit button unless tag_show_withdraw is set, then calls loadCard.
 * loadCard fetches the card for the signed-in shop and stores it in the card field, which the
 * submit handler reads for the card number and id. A finished submit toasts the server's message
 * and calls loadCard again, so the balance shown is refreshed.
 */
package com.evrinor.web.activity.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.app.base.res.R;

import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.api.impl.BaseApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.WithDrawCard;
import com.evrinor.web.util.ToastUtil;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.concurrent.Executors;

/**
 * The card withdrawals are paid to, with the balance; with the withdrawal shown, an amount can be
 * withdrawn to it, after which the card is loaded again.
 */
public class DefaultWithdrawCardActivity extends BaseActivity {

    /**
     * Assigned only in loadCard's onSuccess, so it is null until the first load returns.
     */
    private WithDrawCard card;

    public static void start(Activity activity, boolean showWithdraw) {
        Intent intent = new Intent(activity, DefaultWithdrawCardActivity.class);
        intent.putExtra("tag_show_withdraw", showWithdraw);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("提现银行卡");
        final EditText amountView = (EditText) findViewById(R.id.amountView);
        View submitView = findViewById(R.id.submitView);
        if (!getIntent().getBooleanExtra("tag_show_withdraw", false)) {
            amountView.setVisibility(View.GONE);
            submitView.setVisibility(View.GONE);
        }
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ServerTask<Object>(DefaultWithdrawCardActivity.this) {
                    @Override
                    protected BaseEntry<Object> call() {
                        // Sends withdrawal type "1", the shop id from shopId() and the typed
                        // amount with spaces trimmed, so " 100.00 " goes out as "100.00".
                        return new BaseApi().submitWithdraw(card.getCardNo(), "1", card.getId(), shopId(), amountView.getText().toString().trim());
                    }

                    @Override
                    protected void onSuccess(BaseEntry<Object> result) {
                        ToastUtil.showToast(context, result.getMsg());
                        loadCard();
                    }
                }.executeOnExecutor(Executors.newCachedThreadPool());
            }
        });
        loadCard();
    }

    private String shopId() {
        // Appending "" turns whatever getShopId returns into a String for the form; for example,
        // 1024 becomes "1024".
        return WebApplication.getInstance().getUserDetailInfo().getShopId() + "";
    }

    private void loadCard() {
        new ServerTask<WithDrawCard>(this) {
            @Override
            protected BaseEntry<WithDrawCard> call() {
                return new BaseApi().getWithdrawCard(shopId());
            }

            @Override
            protected void onSuccess(BaseEntry<WithDrawCard> result) {
                // Keeps the card for the submit handler, then shows the bank, the last four digits
                // and the balance. A card number "6222001234565678" shows "5678", a number shorter
                // than four digits is shown whole, and a balance of 12.5 prints as ￥12.50.
                card = result.getData();
                ((TextView) findViewById(R.id.textView)).setText(String.format("%s  尾号%s\n可提现余额 ￥%.2f", card.getBankName(),
                        card.getCardNo().substring(Math.max(0, card.getCardNo().length() - 4)), card.getBalance()));
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
