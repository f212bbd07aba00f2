package com.evrinor.dh.dialog;

import android.content.Context;

import cn.com.app.base.res.R;
import cn.com.johnson.lib.interfaces.ExError;

import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.util.ToastUtil;
/**
 * One server call behind the loading dialog: a successful answer goes to onSuccess, a failed one
 * shows the server's message, no answer the failure message.
 */
public abstract class ServerTask<T> extends LoadingAsyncTask<Void, Void, BaseEntry<T>> {

    public ServerTask(Context context) {
        super(context, R.string.load_default_msg, R.string.load_default_failed_msg);
    }

    protected abstract BaseEntry<T> call();

    protected abstract void onSuccess(BaseEntry<T> result);

    @Override
    protected BaseEntry<T> doInBackground(Void... params) {
        try {
            return call();
        } catch (ExError e) {
            errorMessage = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BaseEntry<T> result) {
        if (result == null) {
            return;
        }
        if (result.getStatus().equals("1")) {
            onSuccess(result);
        } else {
            ToastUtil.showToast(context, result.getMsg());
        }
    }
}
