/*
 * Lets the user look up an inviter by mobile number and return the chosen one to the calling
 * screen. A tap on the search view checks the typed number and then runs SearchInviterTask. The
 * task hides the old result, fetches the inviter in the background and, on success, fills in the
 * avatar and name and stores the inviter in selectedInviter. A tap on the result layout hands
 * selectedInviter back with RESULT_OK and closes the screen; it does nothing until a search has
 * succeeded.
 */
package com.evrinor.web.activity.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.app.lib.core.R;
import cn.com.johnson.lib.interfaces.ExError;
import cn.com.johnson.lib.until.MessageUtil;
import cn.com.johnson.lib.until.ValidateUtil;

import com.squareup.picasso.Picasso;
import com.evrinor.dh.dialog.LoadingAsyncTask;
import com.evrinor.web.activity.BaseActivity;
import com.evrinor.web.api.InviteApi;
import com.evrinor.web.api.impl.InviteApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.user.InviterInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.Executors;

public class SearchInviterActivity extends BaseActivity {

    private View searchResultLayout;
    private View searchView;
    private CircleImageView avatarImage;
    private EditText mobileInput;
    private TextView nameText;

    /**
     * Set only by a successful search and never cleared, so after a later failed search the result
     * layout is hidden while this still holds the earlier inviter.
     */
    private InviterInfo selectedInviter;

    /**
     * Starts the screen for a result, so the caller receives the inviter in onActivityResult under
     * the given request code. FLAG_ACTIVITY_CLEAR_TOP brings an instance already in the task to
     * the front instead of stacking another.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchInviterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_searchinviter);

        searchResultLayout = findViewById(R.id.searchResultLayout);

        searchView = findViewById(R.id.searchView);

        nameText = (TextView) findViewById(R.id.nameView);

        mobileInput = (EditText) findViewById(R.id.mobileView);

        avatarImage = (CircleImageView) findViewById(R.id.avatarView);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ValidateUtil.isMobile gates the request, so no network call is made for a
                // malformed number; a toast asks for a valid mobile number instead.
                if (!ValidateUtil.isMobile(mobileInput.getText().toString())) {
                    MessageUtil.showToast(SearchInviterActivity.this, "请输入正确手机号");
                } else {
                    SearchInviterTask searchInviterTask = new SearchInviterTask(SearchInviterActivity.this, R.string.load_default_msg, R.string.load_default_failed_msg);
                    // The typed number is read again inside doInBackground, not here, so the
                    // request uses whatever the field holds when the background work starts.
                    searchInviterTask.executeOnExecutor(Executors.newCachedThreadPool());
                }
            }
        });

        searchResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedInviter != null) {
                    Intent intent = new Intent();
                    // The caller must read the inviter from the Intent.EXTRA_CC key.
                    intent.putExtra(Intent.EXTRA_CC, selectedInviter);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    private class SearchInviterTask extends LoadingAsyncTask<Void, Void, BaseEntry<InviterInfo>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Hiding the old result first keeps a stale inviter from being seen or tapped while
            // the new lookup runs or after it fails.
            searchResultLayout.setVisibility(View.GONE);
        }

        public SearchInviterTask(Context context, int loadingStringId, int networkErrorStringId) {
            super(context, loadingStringId, networkErrorStringId);
        }

        @Override
        public BaseEntry<InviterInfo> doInBackground(Void... params) {
            InviteApi inviteApi = new InviteApiImpl();

            try {
                // The mobile number is the argument passed to getInviterByCode; any exception is
                // printed and turns into a null result.
                return inviteApi.getInviterByCode(mobileInput.getText().toString());
            } catch (ExError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(final BaseEntry<InviterInfo> result) {
            // No answer: the failure message is already shown.
            if (result == null) {
                return;
            }
            // Status "1" marks success. Success with no data means no account matches the number
            // and gives a long toast asking the user to re-enter it, while any other status shows
            // the server's message.
            if (result.getStatus().equals("1")) {
                if (result.getData() != null) {
                    selectedInviter = result.getData();

                    searchResultLayout.setVisibility(View.VISIBLE);

                    // Picasso loads the avatar asynchronously into the circular image view.
                    Picasso.get().load(result.getData().getAvatar()).into(avatarImage);

                    nameText.setText(result.getData().getName());
                } else {
                    MessageUtil.showLongToast(context, "暂无此服务商账号，请重新输入");
                }
            } else {
                MessageUtil.showToast(context, result.getMsg());
            }
        }
    }
}
