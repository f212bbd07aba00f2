/*
 * Reads the user that start passes under "tag_data" to show the holder name. On submit it runs a
 * ServerTask that sends the trimmed card number, bank code and CVV text. ServerTask shows the
 * loading dialog and turns failures into toasts, and only a reply with status "1" reaches
 * onSuccess, which toasts the server message, sets RESULT_OK and finishes. AddBackCardActivity
 * reuses this screen as a subclass.
 */
package com.evrinor.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.app.base.res.R;

import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.api.impl.PayBankCardApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.user.UserDetailInfo;
import com.evrinor.web.util.ToastUtil;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.concurrent.Executors;

/**
 * Adds a payment card for the card holder: card number, bank code and, for a credit card, its
 * CVV. The screen closes with RESULT_OK once the server adds the card.
 */
public class AddPayBankCardActivity extends BaseActivity {

    public static void start(Activity activity, UserDetailInfo userInfo) {
        Intent intent = new Intent(activity, AddPayBankCardActivity.class);
        intent.putExtra("tag_data", userInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpaybankcard);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("添加银行卡");
        // Null when the screen opens without the extra, as through
        // AddBackCardActivity.launchForResult; the holder line then keeps its layout text.
        UserDetailInfo user = (UserDetailInfo) getIntent().getSerializableExtra("tag_data");
        if (user != null) {
            ((TextView) findViewById(R.id.textView)).setText("持卡人：" + user.getIDName());
        }
        final EditText cardNoView = (EditText) findViewById(R.id.cardNoView);
        final EditText bankCodeView = (EditText) findViewById(R.id.bankCodeView);
        final EditText cvvView = (EditText) findViewById(R.id.cvvView);
        findViewById(R.id.submitView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field texts are read inside call, on the worker thread, when the task runs
                // rather than when the button is tapped.
                new ServerTask<Object>(AddPayBankCardActivity.this) {
                    @Override
                    protected BaseEntry<Object> call() {
                        // The first argument is an empty string, and the CVV text is sent even
                        // when it is empty.
                        return new PayBankCardApiImpl().addPayBankCard("", cardNoView.getText().toString().trim(),
                                bankCodeView.getText().toString().trim(), cvvView.getText().toString().trim());
                    }

                    @Override
                    protected void onSuccess(BaseEntry<Object> result) {
                        ToastUtil.showToast(context, result.getMsg());
                        // setResult comes before finish so that a caller waiting for a result sees
                        // RESULT_OK; callers that used start get no result.
                        setResult(RESULT_OK);
                        finish();
                    }
                }.executeOnExecutor(Executors.newCachedThreadPool());
            }
        });
    }
}
