/*
 * Identity verification form: submit sends the trimmed real name and ID card number in a
 * background task. When the server answers with status "1", the task reloads the merchant details
 * on the same background thread before returning, so the application holds the updated data. On
 * success, the server's message shows, RESULT_OK is set and the screen closes.
 */
package com.evrinor.web.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.app.base.res.R;

import com.evrinor.dh.dialog.ServerTask;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.api.impl.UserApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.util.ToastUtil;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.concurrent.Executors;

/**
 * Identity verification with the real name and ID card number; the caller's request code gets
 * RESULT_OK once the server verifies them.
 */
public class Introduct_IdCardActivity extends BaseActivity {

    /**
     * Started for a result, so the caller sees RESULT_OK under this request code after
     * verification.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, Introduct_IdCardActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        ((CustomButtonTop) findViewById(R.id.actionbar)).setTitle("实名认证");
        final EditText realNameView = (EditText) findViewById(R.id.realNameView);
        final EditText idCardNoView = (EditText) findViewById(R.id.idCardNoView);
        findViewById(R.id.submitView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ServerTask<Object>(Introduct_IdCardActivity.this) {
                    @Override
                    protected BaseEntry<Object> call() {
                        // Both inputs are trimmed, so "  Li  " is sent as "Li".
                        BaseEntry<Object> result = new UserApiImpl().verifyIdentity(realNameView.getText().toString().trim(),
                                idCardNoView.getText().toString().trim(), "");
                        // the verified name and status come with the merchant loaded again
                        if (result.getStatus().equals("1")) {
                            // The reload's own result is ignored, so a failed reload still lets
                            // the verification result through.
                            WebApplication.getInstance().loadUserDetail();
                        }
                        return result;
                    }

                    @Override
                    protected void onSuccess(BaseEntry<Object> result) {
                        ToastUtil.showToast(context, result.getMsg());
                        // Set before finish, so the caller's onActivityResult receives it.
                        setResult(RESULT_OK);
                        finish();
                    }
                }.executeOnExecutor(Executors.newCachedThreadPool());
            }
        });
    }
}
