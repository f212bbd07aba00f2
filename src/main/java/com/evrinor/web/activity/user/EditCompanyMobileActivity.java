/*
 * Lets the user edit a shop's contact phone and save it to the server. The shop record comes in as
 * the "tag_data" extra and fills the text field. The action bar's save button rejects blank input,
 * then runs SaveMobileTask off the main thread with the shop id and the trimmed phone. On status
 * "1" the screen closes; otherwise the server's message is shown.
 */
package com.evrinor.web.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.app.base.res.R;
import cn.com.johnson.lib.interfaces.ExError;

import com.evrinor.dh.dialog.LoadingAsyncTask;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.api.AppUserApi;
import com.evrinor.web.api.impl.UserApiImpl;
import com.evrinor.web.util.ToastUtil;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.user.CredentialUserShopInfo;
import com.evrinor.web.widget.CustomButtonTop;

import java.util.concurrent.Executors;

public class EditCompanyMobileActivity extends BaseActivity {
    private CustomButtonTop actionBar;
    private EditText phoneEdit;

    /**
     * onCreate reads the shop info back under "tag_data" and uses it at once, so callers must
     * supply it.
     */
    public static void start(Context context, CredentialUserShopInfo shopInfo) {
        Intent intent = new Intent(context, EditCompanyMobileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tag_data", shopInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_editcompanymobile);

        actionBar = (CustomButtonTop) findViewById(R.id.actionbar);
        phoneEdit = (EditText) findViewById(R.id.companyMobileView);

        final CredentialUserShopInfo shopInfo = (CredentialUserShopInfo) getIntent().getSerializableExtra("tag_data");

        // Only null is skipped here. An empty phone is still set, which leaves the field blank
        // with the cursor at 0.
        if (shopInfo.getPhone() != null) {
            phoneEdit.setText(shopInfo.getPhone());
            phoneEdit.setSelection(shopInfo.getPhone().length());
        }

        actionBar.setMenuBtnVisible(true);
        actionBar.setMenuButtonText("保存");
        actionBar.setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneEdit.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(EditCompanyMobileActivity.this, "请输入联系方式");
                    return;
                }
                // Index 0 is the shop id as a string and index 1 is the trimmed phone; updatePhone
                // reads them in that order.
                new SaveMobileTask(EditCompanyMobileActivity.this, R.string.load_default_msg, R.string.load_default_failed_msg).executeOnExecutor(
                        Executors.newCachedThreadPool(), new String[]{"" + shopInfo.getShopId(), phoneEdit.getText().toString().trim()});
            }
        });
    }

    private class SaveMobileTask extends LoadingAsyncTask {
        public SaveMobileTask(Context context, int strResId, int failedRid) {
            super(context, strResId, failedRid);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return updatePhone((String[]) params);
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((BaseEntry) result);
        }

        public BaseEntry updatePhone(String... params) {
            AppUserApi api = new UserApiImpl();
            try {
                // The phone goes in the fourth argument of updateUserProfile and all other fields
                // are null; the address screen uses the fifth slot.
                return api.updateUserProfile(params[0], null, null, params[1], null, null, null, null, null);
            } catch (ExError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception gives onPostExecute a null result.
            return null;
        }

        public void handleResult(BaseEntry baseEntry) {
            // No answer: the failure message is already shown.
            if (baseEntry == null) {
                return;
            }
            // Any status other than "1" keeps the screen open with the server's message, so the
            // user can correct the number and save again.
            if (baseEntry.getStatus().equals("1")) {
                EditCompanyMobileActivity.this.finish();
            } else {
                ToastUtil.showToast(context, baseEntry.getMsg());
            }
        }
    }
}
