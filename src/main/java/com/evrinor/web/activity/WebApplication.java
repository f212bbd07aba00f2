package com.evrinor.web.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.com.app.base.res.R;
import cn.com.johnson.lib.until.DisplayUtil;

import com.evrinor.web.activity.withdraw.DefaultWithdrawCardActivity;
import com.evrinor.web.api.impl.UserApiImpl;
import com.evrinor.web.chat.ChatServiceManager;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.invite.ShareInfo;
import com.evrinor.web.model.ResponseModel.User;
import com.evrinor.web.model.ResponseModel.user.UserDetailInfo;
import com.evrinor.web.util.QrCodeUtil;
import com.evrinor.web.util.ToastUtil;
import com.evrinor.web.widget.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the signed-in merchant, the saved settings (the server address among
 * them) and the actions that several screens share.
 */
public class WebApplication extends Application {

    private static WebApplication instance;

    private UserDetailInfo userDetailInfo;
    private final List<Activity> activities = new ArrayList<>();
    private boolean needRefresh;
    private Boolean returnToMain = true;

    public static WebApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Prepares what the signed-in session needs: screen metrics and the picture folder.
     */
    public void initApp() {
        DisplayUtil.init(this);
        new File(getImageSaveDir()).mkdirs();
    }

    private SharedPreferences preferences() {
        return getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public String getPreference(String key) {
        return preferences().getString(key, null);
    }

    public void setPreference(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The server address: the "server_url" setting, else the default of the resources.
     */
    public String getDomain() {
        String domain = getPreference("server_url");
        return domain != null ? domain : getString(R.string.server_url);
    }

    /**
     * Replaces the {domain} placeholder of a page address with the server address.
     */
    public String formatUrl(String url) {
        return url.replace("{domain}", getDomain());
    }

    public String getWeChatAppId() {
        return getString(R.string.wechat_app_id);
    }

    public UserDetailInfo getUserDetailInfo() {
        return userDetailInfo;
    }

    /**
     * Keeps the signed-in merchant and saves the avatars that the header views show.
     */
    public void setUserDetailInfo(UserDetailInfo user) {
        userDetailInfo = user;
        setPreference("guanshop_header_user", user.getAvatar());
        setPreference("guanshop_header_shop", user.getShop() != null ? user.getShop().getAvatar() : null);
    }

    /**
     * Loads the signed-in merchant from the server and keeps it when the server answers it; to be
     * called off the main thread.
     */
    public BaseEntry<UserDetailInfo> loadUserDetail() {
        BaseEntry<UserDetailInfo> result = new UserApiImpl().getUserDetail();
        if (result.getStatus().equals("1")) {
            setUserDetailInfo(result.getData());
        }
        return result;
    }

    /**
     * The shop of the signed-in merchant, shown on its QR card.
     */
    public User getShopInfo() {
        return userDetailInfo == null ? null : userDetailInfo.getShop();
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public Boolean getReturnToMain() {
        return returnToMain;
    }

    public void setReturnToMain(Boolean returnToMain) {
        this.returnToMain = returnToMain;
    }

    public void registerActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Shows the server's message of a failed call.
     */
    public void handleApiError(Activity activity, BaseEntry result) {
        if (result != null && result.getMsg() != null) {
            ToastUtil.showToast(activity, result.getMsg());
        }
    }

    /**
     * Opens the share panel for shared content.
     */
    public void handleFxInfo(Activity activity, ShareInfo info) {
        new ShareHelper(activity, info.getTitle(), info.getImgUrl(), info.getDesc(), info.getUrl(),
                "wxappmessage|timeline").show();
    }

    /**
     * With a pay password set, the user goes on to the withdrawal.
     */
    public void checkPayPassword(Activity activity) {
        startWithdraw(activity);
    }

    public void startWithdraw(Activity activity) {
        DefaultWithdrawCardActivity.start(activity, true);
    }

    public String getImageSaveDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "guanshop").getPath();
    }

    public Bitmap createQrCode(String text) {
        return QrCodeUtil.createQrCode(text, null);
    }

    public void showKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Signs the merchant out: the chat connection closes, the saved session is cleared and every
     * registered screen closes.
     */
    public void logout(Activity activity) {
        ChatServiceManager.getInstance().disconnect();
        userDetailInfo = null;
        preferences().edit().remove("guanshop_header_user").remove("guanshop_header_shop").apply();
        for (Activity registered : activities) {
            registered.finish();
        }
        activities.clear();
        activity.finish();
    }
}
