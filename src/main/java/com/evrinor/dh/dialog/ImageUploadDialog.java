/*
 * Shows a non-cancelable progress dialog and uploads the image bytes on a background task. When
 * shopLogo is set and the upload status is "1", a second call passes the shop id and the returned
 * server URL as the new profile image; otherwise the upload reply itself is the result. An ExError
 * becomes a status "0" entry carrying its message. onPostExecute then dismisses the dialog, toasts
 * the message and calls onSuccess or onFailure by status.
 */
package com.evrinor.dh.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import cn.com.johnson.lib.interfaces.ExError;
import cn.com.johnson.lib.until.AsyncTask;

import com.evrinor.web.api.impl.BaseApi;
import com.evrinor.web.api.impl.UserApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.UpImage;
import com.evrinor.web.util.ToastUtil;

import java.util.concurrent.Executors;

/**
 * Uploads a JPEG while showing progress. As a shop logo, the uploaded image then becomes the logo
 * of the shop set with setShopId. The callback hears the outcome; the server's message is shown.
 */
public class ImageUploadDialog extends ProgressDialog {

    public interface UploadCallback {
        void onFailure();

        void onSuccess(String message);
    }

    private final byte[] imageBytes;
    private final UploadCallback callback;
    private final boolean shopLogo;
    /**
     * Defaults to 0; set it before startUpload, because it is read on the worker thread when the
     * second call is built.
     */
    private int shopId;

    public ImageUploadDialog(Context context, byte[] imageBytes, UploadCallback callback, boolean shopLogo) {
        super(context);
        this.imageBytes = imageBytes;
        this.callback = callback;
        this.shopLogo = shopLogo;
        setMessage("上传中...");
        // Back cannot close the dialog while the upload runs.
        setCancelable(false);
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void startUpload() {
        show();
        new AsyncTask<Void, Void, BaseEntry>() {
            @Override
            protected BaseEntry doInBackground(Void... params) {
                try {
                    BaseEntry<UpImage> upload = new BaseApi().uploadImage(imageBytes);
                    // Status "1" means success here, as in onPostExecute; a failed upload is
                    // returned as it is, so its message is the one shown.
                    if (!shopLogo || !upload.getStatus().equals("1")) {
                        return upload;
                    }
                    // Only the shop id and image URL are given; the seven nulls fill the remaining
                    // profile arguments.
                    return new UserApiImpl().updateUserProfile("" + shopId, upload.getData().getServerUrl(),
                            null, null, null, null, null, null, null);
                } catch (ExError e) {
                    BaseEntry failed = new BaseEntry();
                    failed.setStatus("0");
                    failed.setMsg(e.getMessage());
                    return failed;
                }
            }

            @Override
            protected void onPostExecute(BaseEntry result) {
                dismiss();
                ToastUtil.showToast(getContext(), result.getMsg());
                if (result.getStatus().equals("1")) {
                    callback.onSuccess(result.getMsg());
                } else {
                    callback.onFailure();
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
