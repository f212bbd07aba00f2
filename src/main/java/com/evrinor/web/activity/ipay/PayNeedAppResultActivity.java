/*
 * Shows a payment that has to be finished in another app: the amount, a QR code built from the pay
 * info, and buttons to save a screenshot, open the UnionPay app or its web site, and open an
 * in-app web page. The AppPayInfo comes from the "tag_data" extra and feeds both the display and
 * OrderStatusTask. OrderStatusTask polls the recharge order in the background. Once the order
 * reads as paid, it opens PayMoneyStatusActivity and stops itself, while this screen stays until
 * the user taps the menu button.
 */
package com.evrinor.web.activity.ipay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.app.lib.core.R;
import cn.com.johnson.lib.interfaces.ExError;
import cn.com.johnson.lib.until.AsyncTask;

import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.activity.PayMoneyStatusActivity;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.activity.WebViewActivity;
import com.evrinor.web.api.ShopApi;
import com.evrinor.web.api.impl.BaseApi;
import com.evrinor.web.model.ResponseModel.AppPayInfo;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.RechargeOrderInfo;
import com.evrinor.web.unionpay.UnionPayManager;
import com.evrinor.web.widget.CustomButtonTop;
import com.evrinor.web.widget.ScreenYunPayQrCodeView;

import java.util.concurrent.Executors;

public class PayNeedAppResultActivity extends BaseActivity {

    private CustomButtonTop actionBar;
    private ScreenYunPayQrCodeView qrCodeView;
    private TextView moneyText;
    private ImageView qrCodeImage;
    private View saveButton;
    private View openAppButton;
    private View openWebButton;

    private AppPayInfo payInfo;
    private OrderStatusTask orderStatusTask;


    /**
     * The pay info must be present in the extra, since onCreate uses it without a check;
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance to the front rather than adding another.
     */
    public static void start(Context activity, AppPayInfo payInfo) {
        Intent intent = new Intent(activity, PayNeedAppResultActivity.class);
        intent.putExtra("tag_data", payInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_payneedappresult);

        actionBar = (CustomButtonTop) findViewById(R.id.actionbar);

        qrCodeView = (ScreenYunPayQrCodeView) findViewById(R.id.screeYunPayQrCodeView);

        moneyText = (TextView) findViewById(R.id.moneyView);

        qrCodeImage = (ImageView) findViewById(R.id.qrCodeView);

        saveButton = findViewById(R.id.saveView);

        openAppButton = findViewById(R.id.openView);

        openWebButton = findViewById(R.id.openWebView);

        payInfo = (AppPayInfo) getIntent().getSerializableExtra("tag_data");

        // The amount is shown with two decimals: 12.99 shows "￥12.99". The same value goes to
        // qrCodeView below.
        String amount = String.format("%.2f", payInfo.getAmount());
        moneyText.setText("￥" + amount);

        // The QR bitmap is generated from the raw pay info string on the UI thread while the
        // screen is built.
        qrCodeImage.setImageBitmap(WebApplication.getInstance().createQrCode(payInfo.getPayInfo()));

        qrCodeView.setParams(amount, payInfo.getPayInfo());

        // Back is hidden, so the menu button labelled done is the way out, and it only closes this
        // screen.
        actionBar.setBackBtnVisible(false);
        actionBar.setMenuBtnVisible(true);
        actionBar.setMenuButtonText("完成");
        actionBar.setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrCodeView.saveScreenshot();
            }
        });

        openAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the UnionPay app is missing, a browser view intent opens the UnionPay web
                // site instead, and FLAG_ACTIVITY_NEW_TASK starts it as its own task.
                if (UnionPayManager.getInstance().isAppInstalled(PayNeedAppResultActivity.this)) {
                    UnionPayManager.getInstance().openApp(PayNeedAppResultActivity.this);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.unionpay.com"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        openWebButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address comes from WebApplication.formatUrl filling the {domain} placeholder
                // of the template.
                WebViewActivity.start(PayNeedAppResultActivity.this, "", WebApplication.getInstance().formatUrl("{domain}/yunpaydiy.html"));
            }
        });

        orderStatusTask = new OrderStatusTask();
        // Polling starts as soon as the screen is built. It stops when a paid status arrives or
        // the screen is destroyed.
        orderStatusTask.executeOnExecutor(Executors.newCachedThreadPool(), payInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel interrupts the wait between polls and keeps a poll in flight from being shown.
        orderStatusTask.stop();
        orderStatusTask.cancel(true);
    }

    // Polls the order status every five seconds until the order is paid
    private class OrderStatusTask extends AsyncTask<AppPayInfo, BaseEntry<RechargeOrderInfo>, Void> {

        /**
         * Written by stop on the UI thread and read by the polling loop before each fetch.
         */
        private Boolean stopped = false;

        @Override
        protected void onProgressUpdate(BaseEntry<RechargeOrderInfo>... values) {
            handleOrderStatus(values);
        }

        public void stop() {
            stopped = true;
        }

        @Override
        protected Void doInBackground(AppPayInfo... params) {
            ShopApi shopApi = new BaseApi();
            // Each pass fetches once, publishes the result, then waits 5000 ms, so a poll happens
            // about every five seconds plus request time. A failed fetch publishes nothing but
            // still waits before the next try.
            while (!stopped) {

                try {
                    publishProgress(shopApi.getRechargeOrder(params[0].getOrderId(), params[0].getPayNo()));
                } catch (ExError exError) {
                    exError.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // When cancel interrupts the sleep, the exception is printed and the loop goes
                    // on to check stopped. onDestroy sets stopped before cancelling, so the loop
                    // then ends.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        protected void handleOrderStatus(BaseEntry<RechargeOrderInfo>... result) {
            super.onProgressUpdate(result);

            // Only the first value is read, and doInBackground publishes exactly one value per
            // call.
            BaseEntry<RechargeOrderInfo> rechargeOrderInfoBaseEntry = result[0];


            // A null entry or a status other than "1" is ignored and polling goes on. With status
            // "1" the data is read without a null check, and only an order status of 1 leads on.
            if (rechargeOrderInfoBaseEntry != null && rechargeOrderInfoBaseEntry.getStatus().equals("1")) {
                if (rechargeOrderInfoBaseEntry.getData().getOrderStatus() == 1) {
                    // This screen is not finished here, so it stays under the status screen.
                    PayMoneyStatusActivity.start(PayNeedAppResultActivity.this, payInfo, true, false);
                    // stop ends polling after the current wait, so no further poll starts and the
                    // status screen opens once.
                    stop();
                }
            }
        }
    }
}
