/*
 * Sends content to WeChat through its open SDK: opening a mini program, sharing a bitmap, and
 * sharing a web link with a thumbnail. One IWXAPI is created per helper from the activity and the
 * application's app id, and every send goes through it. Image sharing runs at once on the calling
 * thread. Link sharing starts a LinkShareTask that downloads the icon in the background, closes
 * its loading dialog, then builds the webpage message and sends it. The last array element given
 * to the task chooses the scene: "1" means timeline and anything else means session.
 */
package com.evrinor.web.api.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrinor.dh.dialog.LoadingAsyncTask;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.util.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import cn.com.common.lib.res.R;
import cn.com.johnson.lib.until.ImageUtils;

public class WeChatShareHelper implements Handler.Callback {

    private String tag = WeChatShareHelper.class
            .getSimpleName();

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;

    private Activity activity = null;

    public WeChatShareHelper(Activity activity) {
        this.activity = activity;
        // The activity is kept because every LinkShareTask also uses it for its loading dialog.
        wxApi = WXAPIFactory.createWXAPI(this.activity, WebApplication
                .getInstance().getWeChatAppId());
    }

    /**
     * 打开小程序
     *
     * @param originalId 小程序原始id
     * @param path       拉起小程序页面的可带参路径，不填默认拉起小程序首页
     */
    public void launchMiniProgram(String originalId, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId; // 填小程序原始id
        req.path = path;
        // Always opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * 朋友、朋友圈
     *
     * @param type 1:朋友 ，2：朋友圈
     */
    public void shareImage(Bitmap bitmap, int type) {
        try {
            WXImageObject imageObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;

            // 生成缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            // A type other than 1 or 2 leaves the scene at the request's default.
            if (type == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (type == 2) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            wxApi.sendReq(req);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * @param shareUrl 分享图片地址
     * @param title    分享标题
     * @param msg      分享内容
     * @param url      分享的连接
     */
    public void shareLinkToTimeline(final String shareUrl, final String title,
                                    final String msg, final String url) {
        Log.i(tag, "wx friends ICON:" + shareUrl + "|title:" + title + "|desc:" + msg + "|url:" + url);
        // Flag "1" makes handleResult send to the timeline.
        new LinkShareTask(activity, R.string.load_default_msg,
                R.string.load_default_failed_msg).execute(new String[]{
                shareUrl, title, msg, url, "1"});
    }

    private String buildTransaction(final String type) {
        // The transaction is the prefix followed by the current milliseconds, such as "img" plus
        // the clock value, so two sends in the same millisecond get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so the helper never consumes messages passed to it.
        return false;
    }


    public void shareLinkToTimelineWithLog(final String shareUrl, final String title,
                                           final String msg, final String url) {
        Log.i(tag, "ICON:" + shareUrl + "|title:" + title + "|desc:" + msg + "|url:" + url);
        new LinkShareTask(activity, R.string.load_default_msg,
                R.string.load_default_failed_msg).execute(new String[]{
                shareUrl, title, msg, url, "1"});
    }


    public void shareLinkToSession(final String shareUrl, final String title,
                                   final String msg, final String url) {
        Log.i(tag, "ICON:" + shareUrl + "|title:" + title + "|desc:" + msg + "|url:" + url);
        // Flag "0" makes handleResult send to a chat session instead of the timeline.
        new LinkShareTask(activity, R.string.load_default_msg,
                R.string.load_default_failed_msg).execute(new String[]{
                shareUrl, title, msg, url, "0"});
    }


    // 下载分享图标后发送网页分享
    private class LinkShareTask extends LoadingAsyncTask<String, Void, Bitmap> {

        /**
         * These are filled from the params array in doInBackground and read in handleResult.
         * Callers must keep the order icon URL, title, description, page URL, scene flag.
         */
        String shareUrl, title, description, webpageUrl, sceneFlag;

        public LinkShareTask(Activity context, int msgId, int failMsgId) {
            super(context, msgId, failMsgId);
            // Set after super so that the loading dialog uses this layout.
            this.loadingLayoutId = R.layout.loading_layout;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // The dialog is dismissed and cleared before sending, so it is gone by the time WeChat
            // opens.
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
            this.handleResult(result);
        }

        @Override
        public Bitmap doInBackground(String... params) {
            // The fields are read by position, so the array must hold five elements in this order
            // or indexing fails.
            shareUrl = params[0];
            title = params[1];
            description = params[2];
            webpageUrl = params[3];
            sceneFlag = params[4];
            Bitmap bp = null;
            URL iconUrl;
            try {
                iconUrl = new URL(shareUrl);
                // Try-with-resources closes the stream. A bad URL, a network error, or data that
                // cannot be decoded leaves bp null.
                try (InputStream in = iconUrl.openStream()) {
                    bp = BitmapFactory.decodeStream(in);
                }

            } catch (MalformedURLException e2) {
                e2.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return bp;
        }

        public void handleResult(Bitmap result) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            try {
                // A null icon throws inside this try and is silently caught, so the link is still
                // shared, just without a thumbnail.
                Log.i(tag, "wx bm w:" + result.getWidth() + "|h:" + result.getHeight());
                // The icon is scaled to 150 pixels wide with its aspect ratio kept; for example,
                // 600 by 400 gives a scale of 0.25 and a 150 by 100 thumbnail.
                float scale = (float) 150 / result.getWidth();
                Bitmap thumbBmp = ImageUtils.scaleBitmap(result, scale,
                        scale, true);
                msg.setThumbImage(thumbBmp);
            } catch (Exception e) {
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // Only the exact string "1" picks the timeline; any other flag goes to a chat session.
            if (sceneFlag.equals("1")) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            wxApi.sendReq(req);
        }
    }
}
