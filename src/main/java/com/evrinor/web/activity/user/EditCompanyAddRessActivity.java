/*
 * Lets the user edit a shop's business address and save it to the server. The shop record arrives
 * as the serializable "tag_data" extra, and onCreate fills the text field from it. The action
 * bar's save button rejects blank input, then runs SaveAddressTask. The task calls
 * updateUserProfile off the main thread with the shop id and the trimmed address. Back on the main
 * thread it closes the screen when the status is "1" and otherwise shows the server's message.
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

public class EditCompanyAddRessActivity extends BaseActivity {
    private CustomButtonTop actionBar;
    private EditText addressEdit;

    /**
     * Callers must pass the shop info, because onCreate reads it back under the same "tag_data"
     * key and uses it right away.
     */
    public static void start(Context context, CredentialUserShopInfo shopInfo) {
        Intent intent = new Intent(context, EditCompanyAddRessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tag_data", shopInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_editcompanyaddress);

        actionBar = (CustomButtonTop) findViewById(R.id.actionbar);
        addressEdit = (EditText) findViewById(R.id.companyAddRessView);

        final CredentialUserShopInfo shopInfo = (CredentialUserShopInfo) getIntent().getSerializableExtra("tag_data");

        // A null or empty address leaves the field blank. Otherwise the cursor goes after the last
        // character, so a 12-character address puts the selection at 12.
        if (shopInfo.getAddress() != null && !shopInfo.getAddress().equals("")) {
            addressEdit.setText(shopInfo.getAddress());
            addressEdit.setSelection(shopInfo.getAddress().length());
        }

        actionBar.setMenuBtnVisible(true);
        actionBar.setMenuButtonText("保存");
        actionBar.setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressEdit.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(EditCompanyAddRessActivity.this, "请输入经营地址");
                    return;
                }
                // The array order is the contract with updateAddress: index 0 holds the shop id
                // turned into a string by concatenation with "", and index 1 holds the trimmed
                // address.
                new SaveAddressTask(EditCompanyAddRessActivity.this, R.string.load_default_msg, R.string.load_default_failed_msg).executeOnExecutor(
                        Executors.newCachedThreadPool(), new String[]{"" + shopInfo.getShopId(), addressEdit.getText().toString().trim()});
            }
        });
    }

    /**
     * Shows a loading message while it runs and a failure message, both given as resource ids,
     * through the LoadingAsyncTask base.
     */
    private class SaveAddressTask extends LoadingAsyncTask {
        public SaveAddressTask(Context context, int strResId, int failedRid) {
            super(context, strResId, failedRid);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return updateAddress((String[]) params);
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((BaseEntry) result);
        }

        public BaseEntry updateAddress(String... params) {
            AppUserApi api = new UserApiImpl();
            try {
                // The address goes in the fifth argument of updateUserProfile and every other
                // profile field is null; the mobile screen makes the same call with its value in
                // the fourth slot.
                return api.updateUserProfile(params[0], null, null, null, params[1], null, null, null, null);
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
            // The status is compared as the string "1". Any other value keeps the screen open and
            // shows the server's message, so the user can edit and save again.
            if (baseEntry.getStatus().equals("1")) {
                EditCompanyAddRessActivity.this.finish();
            } else {
                ToastUtil.showToast(context, baseEntry.getMsg());
            }
        }
    }
}
