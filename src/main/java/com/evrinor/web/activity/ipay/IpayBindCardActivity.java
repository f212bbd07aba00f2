/*
 * Binds a bank card to a payment channel in two steps: first request an SMS verification code,
 * then submit that code. The card and channel arrive as intent extras and are shown by
 * showBankCard. When the card's CVV status is 0, the expiry and security-code fields are shown and
 * validateInputs requires them before either step. The resend button runs SendCodeTask with card
 * id, channel id, expiry and CVV, and a successful send starts a 60-second countdown driven by
 * countdownHandler. The bind button runs BindCardTask with card id, channel id and code, and
 * success returns RESULT_OK to the caller and closes the screen.
 */
package com.evrinor.web.activity.ipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.app.lib.core.R;
import cn.com.johnson.lib.interfaces.ExError;

import com.evrinor.dh.dialog.CvvHelpDialog;
import com.evrinor.dh.dialog.LoadingAsyncTask;
import com.evrinor.dh.dialog.ValidateHelpDialog;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.api.ExtraRecordApi;
import com.evrinor.web.api.impl.BindCardApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.PayBankCardInfo;
import com.evrinor.web.model.ResponseModel.PayChannelInfo;
import com.evrinor.web.util.ToastUtil;
import com.evrinor.web.widget.ExpiryPicker;

import java.util.concurrent.Executors;

public class IpayBindCardActivity extends BaseActivity {

    private EditText expiryInput;
    private EditText cvvInput;
    private View bindButton;
    private EditText verifyCodeInput;
    private TextView resendButton;
    /**
     * Seconds left before another code may be requested; a successful send sets it to 60, and only
     * countdownHandler lowers it.
     */
    private int countdownSeconds;
    private ImageView expiryAlertIcon;
    private ImageView cvvAlertIcon;

    /**
     * Created in onCreate after the expiry field's click listener is set; the listener reads it
     * only on click, by which time it exists.
     */
    ExpiryPicker expiryPicker;
    private PayBankCardInfo bankCardInfo;
    private ImageView bankIcon;
    private TextView bankName;
    private TextView bankCardNo;
    private View cvvLayout;
    private PayChannelInfo channelInfo;

    // Ticks the resend button down once per second until it can be pressed again
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Trace from a send that set 60: the first message shows "59s" and reschedules, and
            // each second lowers the count by one until "0s" is shown. The message after that
            // finds 0, re-enables the button and restores the retry label, about 60 seconds after
            // the send.
            if (msg.what == 300) {
                if (countdownSeconds == 0) {
                    resendButton.setEnabled(true);
                    resendButton.setText("重新获取");
                } else {
                    resendButton.setText(String.format("%ds", --countdownSeconds).toLowerCase());

                    countdownHandler.sendEmptyMessageDelayed(300, 1000);
                }
            }
        }
    };

    /**
     * Uses the fixed request code 301, so the caller must match that code in onActivityResult; the
     * extra keys must match the ones read back in onCreate.
     */
    public static void start(Activity activity, PayBankCardInfo bankCard, PayChannelInfo channelInfo) {
        Intent intent = new Intent(activity, IpayBindCardActivity.class);
        intent.putExtra("tag_data_paybankcard", bankCard);
        intent.putExtra("tag_data_channelinfo", channelInfo);
        activity.startActivityForResult(intent, 301);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ipaybindcard);

        bindButton = findViewById(R.id.bindBtn);

        cvvLayout = findViewById(R.id.cvvLayout);

        verifyCodeInput = (EditText) findViewById(R.id.VcodeTxt);

        resendButton = (TextView) findViewById(R.id.re_send_btn);

        expiryInput = (EditText) findViewById(R.id.validateView);
        cvvInput = (EditText) findViewById(R.id.cvvView);
        expiryAlertIcon = (ImageView) findViewById(R.id.validateAlertView);
        cvvAlertIcon = (ImageView) findViewById(R.id.cvvAlertView);

        bankIcon = (ImageView) findViewById(R.id.bankIconView);
        bankName = (TextView) findViewById(R.id.bankNameView);
        bankCardNo = (TextView) findViewById(R.id.bankCardNoView);

        // TYPE_NULL stops the soft keyboard from typing into the field, so the expiry can only be
        // set through the picker opened on click.
        expiryInput.setInputType(InputType.TYPE_NULL);
        expiryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expiryPicker.show();
            }
        });

        expiryPicker = new ExpiryPicker(this);
        expiryPicker.setOnExpirySetListener(new ExpiryPicker.OnExpirySetListener() {
            @Override
            public void onExpirySet(int month, int year) {
                System.out.println("month:" + month + "|year:" + year + "|" + ("" + year).length());

                // Builds MM/YY: month 3 and year 2027 give "03" and "27", so the field reads
                // "03/27". The year string needs at least two digits or substring throws.
                String m = month < 10 ? "0" + month : ("" + month);
                String y = ("" + year).substring(("" + year).length() - 2, ("" + year).length());

                expiryInput.setText(m + "/" + y);

                expiryPicker.dismiss();
            }
        });

        cvvAlertIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CvvHelpDialog cvvHelpDialog = new CvvHelpDialog(IpayBindCardActivity.this);
                cvvHelpDialog.show();
            }
        });

        expiryAlertIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidateHelpDialog validateHelpDialog = new ValidateHelpDialog(IpayBindCardActivity.this);
                validateHelpDialog.show();
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    // The label decides which API call is made. With the retry label the task gets
                    // resend false and calls updateRecord; with any other label, such as the one
                    // the layout shows before the first send, resend is true and
                    // submitRecordDetail is called. While the countdown runs the button is
                    // disabled, so no tap arrives.
                    if (resendButton.getText().toString().equals("重新获取")) {
                        SendCodeTask sendCodeTask = new SendCodeTask(IpayBindCardActivity.this,
                                R.string.load_default_msg, R.string.load_default_failed_msg, false);
                        // Parameters are card id, channel id, expiry with the slash removed
                        // ("03/27" becomes "0327") and CVV, in the order SendCodeTask passes them
                        // on.
                        sendCodeTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{
                                bankCardInfo.getId() + "",
                                channelInfo.getPayChannelId(),
                                expiryInput.getText().toString() == null ? null : expiryInput.getText().toString().replace("/", ""),
                                cvvInput.getText().toString(),
                        });
                    } else {
                        SendCodeTask sendCodeTask = new SendCodeTask(IpayBindCardActivity.this,
                                R.string.load_default_msg, R.string.load_default_failed_msg, true);
                        sendCodeTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{
                                bankCardInfo.getId() + "",
                                channelInfo.getPayChannelId(),
                                expiryInput.getText().toString() == null ? null : expiryInput.getText().toString().replace("/", ""),
                                cvvInput.getText().toString(),
                        });
                    }
                }
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    // An empty code is caught here, before any request; the code is not checked
                    // for length or digits.
                    if (verifyCodeInput.getText().toString() == null || verifyCodeInput.getText().toString().equals("")) {
                        ToastUtil.showToast(IpayBindCardActivity.this, "请输入验证码");
                    } else {
                        BindCardTask bindCardTask = new BindCardTask(IpayBindCardActivity.this, R.string.load_default_msg, R.string.load_default_failed_msg);
                        // The order is card id, channel id, code, matching the three arguments of
                        // submitRecord.
                        bindCardTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{
                                bankCardInfo.getId() + "",
                                channelInfo.getPayChannelId(),
                                verifyCodeInput.getText().toString(),
                        });
                    }
                }
            }
        });

        // The extras are read after the listeners are attached; the listeners use them only on
        // tap, so they are set by then. validateInputs and the button listeners use them without a
        // null check.
        bankCardInfo = (PayBankCardInfo) getIntent().getSerializableExtra("tag_data_paybankcard");
        channelInfo = (PayChannelInfo) getIntent().getSerializableExtra("tag_data_channelinfo");

        showBankCard(bankCardInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, so no tick reaches this screen after it is gone.
        countdownHandler.removeMessages(300);
    }

    /**
     * Returns true at once when the card's CVV status is anything but 0, since those fields are
     * then hidden. Otherwise the expiry needs at least 5 characters (the length of "MM/YY") and
     * the CVV at least 3. On the first failure it shows a toast, focuses the field and returns
     * false.
     */
    private Boolean validateInputs() {
        if (bankCardInfo.getCVVStatus() == 0) {
            if (expiryInput.getText().length() < 5) {
                ToastUtil.showToast(this, "请输入4位有效期");
                expiryInput.requestFocus();
                // performClick opens the expiry picker so the user can fix the value right away.
                expiryInput.performClick();
                return false;
            }

            if (cvvInput.getText().length() < 3) {
                ToastUtil.showToast(this, "请输入3位安全码");
                cvvInput.requestFocus();

                // The CVV field takes typed input, so the keyboard is brought up for it.
                WebApplication.getInstance().showKeyboard(cvvInput);

                return false;
            }
        }

        return true;
    }

    private void showBankCard(PayBankCardInfo bankCardInfo) {
        if (bankCardInfo != null) {
            if (bankCardInfo.getCVVStatus() == 0) {
                cvvLayout.setVisibility(View.VISIBLE);
            } else {
                cvvLayout.setVisibility(View.GONE);
            }

            // The drawable is looked up at run time by the lower-cased bank code; getIdentifier
            // returns 0 when no drawable has that name, and the generic bank icon is used.
            int bankIconId = getResources().getIdentifier(bankCardInfo.getBankCode().toLowerCase(),
                    "drawable", getPackageName());
            if (bankIconId != 0) {
                bankIcon.setImageResource(bankIconId);
            } else {
                bankIcon.setImageResource(R.drawable.bank);
            }
            bankName.setText(bankCardInfo.getAccountName());

            // Card type 2 is labelled credit card and any other value debit card, followed by the
            // last three characters of the card number, so a number ending in 0123 shows 123. The
            // number needs at least three characters or substring throws.
            bankCardNo.setText((bankCardInfo.getCardType() == 2 ? "信用卡" : "储蓄卡") +
                    " | 尾号" + bankCardInfo.getCardNo().substring(bankCardInfo.getCardNo().length() - 3, bankCardInfo.getCardNo().length()));
        }
    }

    private class BindCardTask extends LoadingAsyncTask<String, Void, BaseEntry> {

        public BindCardTask(Context context, int loadingStringId, int networkErrorStringId) {
            super(context, loadingStringId, networkErrorStringId);
        }

        @Override
        public BaseEntry doInBackground(String... params) {
            ExtraRecordApi api = new BindCardApiImpl();
            try {
                return api.submitRecord(params[0], params[1], params[2]);
            } catch (ExError exError) {
                // The ExError message is kept in the inherited errorMessage field, while other
                // exceptions leave it unchanged; either way the task returns null.
                errorMessage = exError.getMessage();

                exError.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(BaseEntry result) {
            handleBindResult(result);
        }

        private void handleBindResult(BaseEntry result) {
            // A null result means the request failed, and nothing more is done here.
            if (result == null) {
                return;
            }
            if (result.getStatus().equals("1")) {
                // RESULT_OK without data tells the caller, which used request code 301, that the
                // card is bound.
                setResult(RESULT_OK);

                finish();
            } else {
                ToastUtil.showLongToast(IpayBindCardActivity.this, result.getMsg());
            }
        }
    }

    private class SendCodeTask extends LoadingAsyncTask<String, Void, BaseEntry<String>> {


        private Boolean resend;

        public SendCodeTask(Activity activity, int loadingStringId, int networkErrorStringId, Boolean resend) {
            super(activity, loadingStringId, networkErrorStringId);
            // Replaces the inherited loading layout for this task only.
            this.loadingLayoutId = R.layout.loading_layout;

            this.resend = resend;
        }

        @Override
        public BaseEntry<String> doInBackground(String... params) {
            ExtraRecordApi api = new BindCardApiImpl();
            try {
                // When resend is true the task calls submitRecordDetail, and when false it calls
                // updateRecord; both take card id, channel id, expiry digits and CVV in that
                // order.
                if (resend) {
                    return api.submitRecordDetail(params[0], params[1], params[2], params[3]);
                } else {
                    return api.updateRecord(params[0], params[1], params[2], params[3]);
                }
            } catch (ExError exError) {
                errorMessage = exError.getMessage();

                exError.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(BaseEntry result) {
            handleSendCodeResult(result);
        }

        private void handleSendCodeResult(BaseEntry result) {
            if (result == null) {
                return;
            }
            System.out.println("result.getStatus():" + result.getStatus() + "|" + !result.getStatus().equals("1"));
            // Only status "1" starts the countdown; any other status shows the server's message
            // and leaves the button enabled so the user can try again.
            if (!result.getStatus().equals("1")) {
                ToastUtil.showToast(context, result.getMsg());
            } else {
                // The button is disabled and the first message is sent at once, so the countdown
                // shows right away; countdownHandler re-enables the button when the count reaches
                // 0.
                countdownSeconds = 60;
                resendButton.setEnabled(false);
                countdownHandler.sendEmptyMessage(300);
            }
        }
    }
}
