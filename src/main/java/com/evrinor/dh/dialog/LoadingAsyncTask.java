/*
 * Wraps the AsyncTask hooks with a loading dialog. onPreExecute fills loadingLayoutId with the
 * loading text and shows it on the given context, and deliverResult dismisses it before the normal
 * hand-off. A null result on a task that was not cancelled counts as a failure and shows a toast
 * with errorMessage, or the failMsgId string when errorMessage is null. Cancelling the dialog
 * cancels the task with interruption.
 */
package com.evrinor.dh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.com.app.base.res.R;
import cn.com.johnson.lib.until.AsyncTask;

import com.evrinor.web.util.ToastUtil;

/**
 * Task that shows a loading dialog while it works. When the work gives no result, the failure
 * message is shown (errorMessage, when a subclass set one) before the result is handed on.
 */
public abstract class LoadingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected Context context;
    /**
     * Subclasses may swap the layout before execute; it must contain a TextView with id
     * loadingText, which onPreExecute casts and fills.
     */
    protected int loadingLayoutId = R.layout.loading_layout;
    protected Dialog loadingDialog;
    protected String errorMessage;

    private final int loadingMsgId;
    private final int failMsgId;
    private final boolean cancelable;

    public LoadingAsyncTask(Context context, int loadingMsgId, int failMsgId) {
        this(context, loadingMsgId, failMsgId, true);
    }

    public LoadingAsyncTask(Context context, int loadingMsgId, int failMsgId, boolean cancelable) {
        this.context = context;
        this.loadingMsgId = loadingMsgId;
        this.failMsgId = failMsgId;
        this.cancelable = cancelable;
    }

    @Override
    protected void onPreExecute() {
        loadingDialog = new Dialog(context);
        loadingDialog.setContentView(loadingLayoutId);
        ((TextView) loadingDialog.findViewById(R.id.loadingText)).setText(loadingMsgId);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog sets the task's cancelled flag, so deliverResult later
                // calls onCancelled instead of onPostExecute.
                cancel(true);
            }
        });
        loadingDialog.show();
    }

    @Override
    protected void deliverResult(Result result) {
        // The isShowing check skips a dialog that a cancel has already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cancelled tasks get no toast, even with a null result.
        if (result == null && !isCancelled()) {
            ToastUtil.showToast(context, errorMessage != null ? errorMessage : context.getString(failMsgId));
        }
        super.deliverResult(result);
    }
}
