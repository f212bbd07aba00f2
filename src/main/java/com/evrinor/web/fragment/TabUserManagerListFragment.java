/*
 * Shows the user-center screen for the shop the signed-in user currently belongs to, and sends
 * each row to its screen or action. Data flows from loadData: if a credential record is already
 * held, showShopInfo draws it at once; otherwise ShopLoadTask fetches the account center and the
 * matching shop on a background thread, then draws them or flips to the failed page. shopInfo,
 * accountInfo and credentialInfo are shared by the tasks, the click handlers and showShopInfo, so
 * the handlers that read them expect a load to have succeeded first. Pull-to-refresh, a local
 * broadcast and chat data of type 3 each trigger a reload. The chat listener and the receiver
 * registered in onViewCreated are released in onDestroyView.
 */
package com.evrinor.web.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.app.lib.res.R;
import cn.com.johnson.lib.interfaces.ExError;
import cn.com.johnson.lib.until.AsyncTask;

import com.flyco.roundview.RoundTextView;
import com.squareup.picasso.Picasso;
import com.evrinor.dh.dialog.ConfirmDialog;
import com.evrinor.dh.dialog.LoadingAsyncTask;
import com.evrinor.dh.dialog.UserInfoDialog;
import com.evrinor.web.activity.HelpServiceActivity;
import com.evrinor.web.activity.MainTabActivity;
import com.evrinor.web.activity.SettingActivity;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.activity.bankcard.BankCardManagerActivity;
import com.evrinor.web.activity.complaint.ReportShopActivity;
import com.evrinor.web.activity.coupon.MineCouponListActivity;
import com.evrinor.web.activity.user.AboutActivity;
import com.evrinor.web.activity.user.DevWaitingActivity;
import com.evrinor.web.activity.user.Introduct_IdCardActivity;
import com.evrinor.web.activity.user.MessageActivity;
import com.evrinor.web.activity.user.SelLoginActivity;
import com.evrinor.web.activity.user.UserCenterUserInfoActivity;
import com.evrinor.web.activity.withdraw.DefaultWithdrawCardActivity;
import com.evrinor.web.api.AppUserApi;
import com.evrinor.web.api.impl.UserApiImpl;
import com.evrinor.web.chat.ChatServiceManager;
import com.evrinor.web.util.ToastUtil;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.user.AccountCenterInfo;
import com.evrinor.web.model.ResponseModel.user.CenterShopInfo;
import com.evrinor.web.model.ResponseModel.user.CredentialUserShopInfo;
import com.evrinor.web.model.ResponseModel.user.UserCenterInfo;
import com.evrinor.web.socket.model.DataInfo;
import com.evrinor.web.widget.CustomButtonTop;
import com.evrinor.web.widget.MineTopStatisticWidget;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.concurrent.Executors;

/**
 * Acts as a chat-service data listener so pushed events can refresh the shop. Only type 3 data is
 * acted on, and onUserChanged does nothing.
 */
public class TabUserManagerListFragment extends BaseFragment implements ChatServiceManager.DataCallBackListener {

    private MineTopStatisticWidget statisticWidget;
    private CircleImageView logoImage;
    private TextView credentialView;
    private View redDotView;
    private TextView employeeRedDot;
    private TextView shopNameView;
    private TextView newStaffView;
    private TextView baseInfoLabel;
    private View aboutLayout;
    private View serviceLayout;
    private View bankCardLayout;
    private View payBankCardLayout;
    private View credentialHandlerLayout;
    private View deleteLayout;
    private View goSelCredentialsLayout;
    private View userMsgLayout;
    private View settingLayout;
    private View couponLayout;
    private View employeeLayout;
    private View baseInfoLayout;
    private View receiptManagerLayout;
    private View complaintLayout;
    private View takeMoneyLayout;
    private View qrcodeLayout;
    private CustomButtonTop actionBar;
    private ViewFlipper viewFlipper;
    private View nullDataView;
    private RoundTextView loginButton;

    private UserCenterInfo accountInfo;
    private CenterShopInfo shopInfo;
    private CredentialUserShopInfo credentialInfo;
    private PtrClassicFrameLayout ptrLayout;
    private ConfirmDialog deleteDialog;


    /**
     * Passed to ShopLoadTask, which hands it to LoadingAsyncTask. It is set through setParams by
     * newInstance or updateData.
     */
    private Boolean useCache = true;
    /**
     * Decides where ExitShopTask goes after a successful delete: the main tab screen when true,
     * otherwise the host activity is finished. It is also pushed to WebApplication in
     * onViewCreated, and a completed ShopLoadTask overwrites it with its own flag.
     */
    private Boolean returnToMain = true;

    private ScrollView scrollView;
    /**
     * Kept current by the scroll view's touch listener and read by the pull-to-refresh handler, so
     * a pull only starts a refresh while the list is scrolled to the top.
     */
    private boolean atTop = true;
    /**
     * Read only in onViewCreated, so a change made later through setParams does not hide or show
     * anything until the view is rebuilt.
     */
    private Boolean hideMessage = false;
    private Boolean showIdName = false;

    /**
     * The parameters are stored before any view exists, because onViewCreated reads hideMessage and
     * returnToMain.
     */
    public static TabUserManagerListFragment newInstance(Boolean useCache, Boolean returnToMain, Boolean hideMessage) {
        TabUserManagerListFragment fragment = new TabUserManagerListFragment();
        fragment.setParams(useCache, returnToMain, hideMessage);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewFlipper child 1 in this layout is the content page and child 2 is the failed page.
        // showShopInfo and ShopLoadTask switch between them.
        return inflater.inflate(R.layout.fragment_usercenter_managelist, container, false);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onLoadData() {
        // Both the base class's load hook and every refresh path go through loadData, so cached
        // and fetched data are drawn the same way.
        loadData();
    }

    /**
     * Stops the statistic updates started in loadData and removes the chat listener and the
     * receiver added in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        statisticWidget.stopUpdates();
        ChatServiceManager.getInstance().removeListener(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    protected void onViewCreated(View view) {
        // All views are looked up first, because the handlers and visibility rules below use them
        // straight away.
        actionBar = (CustomButtonTop) view.findViewById(R.id.actionbar);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        nullDataView = view.findViewById(R.id.nullDataClickView);
        qrcodeLayout = view.findViewById(R.id.qrcodeView);
        loginButton = (RoundTextView) view.findViewById(R.id.loginBtn);
        credentialHandlerLayout = view.findViewById(R.id.credentialHandlerLayout);
        deleteLayout = view.findViewById(R.id.deleteView);
        goSelCredentialsLayout = view.findViewById(R.id.goSelCredentialsView);
        serviceLayout = view.findViewById(R.id.serviceLayout);
        aboutLayout = view.findViewById(R.id.aboutLayout);
        userMsgLayout = view.findViewById(R.id.userMsgLayout);
        employeeLayout = view.findViewById(R.id.employeeLayout);
        baseInfoLayout = view.findViewById(R.id.baseInfoLayout);
        receiptManagerLayout = view.findViewById(R.id.receiptManagerLayout);
        settingLayout = view.findViewById(R.id.settingLayout);
        bankCardLayout = view.findViewById(R.id.bankcardLayout);
        payBankCardLayout = view.findViewById(R.id.payBankCardLayout);
        couponLayout = view.findViewById(R.id.couponCardLayout);
        complaintLayout = view.findViewById(R.id.complaintLayout);
        redDotView = view.findViewById(R.id.msgRedDotView);
        statisticWidget = (MineTopStatisticWidget) view.findViewById(R.id.mineTopStatisticView);
        logoImage = (CircleImageView) view.findViewById(R.id.logoView);
        credentialView = (TextView) view.findViewById(R.id.credentialView);
        shopNameView = (TextView) view.findViewById(R.id.shopNameView);
        newStaffView = (TextView) view.findViewById(R.id.newStafView);
        employeeRedDot = (TextView) view.findViewById(R.id.redEmployeeDotView);
        baseInfoLabel = (TextView) view.findViewById(R.id.baseInfoLabelView);
        takeMoneyLayout = view.findViewById(R.id.takemoneyLayout);
        ptrLayout = (PtrClassicFrameLayout)view.findViewById(R.id.ptr_layout);
        scrollView = (ScrollView)view.findViewById(R.id.sv_main);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //scrollview 是在顶部的
                if(event.getAction() == event.ACTION_MOVE) {
                    int scrollY = view.getScrollY();
                    if(scrollY == 0) {
                        atTop = true;
                    } else {
                        atTop = false;
                    }
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
        // These pull-to-refresh settings come from the ptr library. Resistance slows how fast the
        // header follows the finger, and the ratio sets how far past the header height the pull
        // must go before a release starts a refresh.
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setResistance(1.7f);
        ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrLayout.setDurationToClose(200);
        ptrLayout.setDurationToCloseHeader(500);
        // The header stays visible while loadData runs and is closed by the refreshComplete calls
        // in showShopInfo and ShopLoadTask.onPostExecute.
        ptrLayout.setKeepHeaderWhenRefresh(true);
        ptrLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Returning false while the list is scrolled down lets the ScrollView take the
                // gesture instead of the refresh header.
                return atTop;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();

            }
        });
        if(hideMessage) {
            actionBar.setBackBtnVisible(false);
            userMsgLayout.setVisibility(View.GONE);
        }

        // The tap-to-retry view is made visible up front. Tapping it calls loadData again.
        nullDataView.setVisibility(View.VISIBLE);
        WebApplication.getInstance().setReturnToMain(returnToMain);
        // Shops at level 0 or 1 get the withdraw row instead of the statistics widget. Level 2 and
        // above show the widget. loadData still calls startUpdates on the widget in both cases.
        if (WebApplication.getInstance().getUserDetailInfo().getShopLevel() <= 1) {
            takeMoneyLayout.setVisibility(View.VISIBLE);
            statisticWidget.setVisibility(View.GONE);
        } else {
            statisticWidget.setVisibility(View.VISIBLE);
        }

        // Confirming this dialog logs the user out through the application object. Cancelling only
        // closes it.
        final ConfirmDialog exitDialog = new ConfirmDialog(getActivity());
        exitDialog.setContent("提示", "是否确定退出", "确定", "取消", new View.OnClickListener() {
            public void onClick(View v) {
                WebApplication.getInstance().logout(getActivity());
                exitDialog.dismiss();

            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        // Confirming closes the dialog first and then runs ExitShopTask, which calls selectShop
        // with the current shopInfo id.
        deleteDialog = new ConfirmDialog(getActivity());
        deleteDialog.setContent("提示", "确认删除吗？", "确定", "取消", new View.OnClickListener() {
            public void onClick(View v) {
                deleteDialog.dismiss();
                new ExitShopTask(getActivity(), R.string.load_default_msg, R.string.load_default_failed_msg).executeOnExecutor(
                        Executors.newCachedThreadPool(), new Void[0]);

            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        nullDataView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadData();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The isShowing checks here and on the exit dialog stop repeated taps from
                // stacking a second copy of the same dialog.
                if(!deleteDialog.isShowing()) {
                    deleteDialog.show();
                }

            }
        });
        qrcodeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the account loaded by ShopLoadTask or passed into updateData. The dialog
                // receives whatever accountInfo holds at tap time.
                UserInfoDialog dialog = new UserInfoDialog(getActivity());
                dialog.setUserInfo(accountInfo);
                dialog.show();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The label is compared with the exact text showShopInfo sets when the credential
                // belongs to the user's current shop and its status is 1. Any other label means
                // another shop, so the tap opens SelLoginActivity for that shop instead.
                if (loginButton.getText().toString().equals("安全退出")) {
                    if(!exitDialog.isShowing()) {
                        exitDialog.show();
                    }
                } else {
                    SelLoginActivity.start(getActivity(), credentialInfo.getShopId() + "", shopInfo.getUserId() + "", shopInfo.getCode(), false);
                }

            }
        });
        payBankCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An ID status of 0 sends the user to the ID-card introduction with request value
                // 11. Any other status goes straight to bank-card management.
                if (WebApplication.getInstance().getUserDetailInfo().getIDStatus() == 0) {
                    Introduct_IdCardActivity.start(getActivity(), 11);
                } else {
                    BankCardManagerActivity.start(getActivity());
                }

            }
        });
        userMsgLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both the badge and the cached count are cleared, so a later showShopInfo on the
                // same data keeps the badge hidden until fresh data arrives.
                redDotView.setVisibility(View.GONE);
                shopInfo.setRedDotCount(0);

                MessageActivity.start(getActivity(), credentialInfo.getShopId(), false);

            }
        });
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HelpServiceActivity.start(getActivity());
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AboutActivity.start(getActivity());
            }
        });
        complaintLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ReportShopActivity.start(getActivity(), 2);
            }
        });
        baseInfoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the shop load, this always asks for cached data and reads nothing from
                // the fragment. AccountInfoTask opens the user-info screen itself on success.
                new AccountInfoTask(getActivity(), R.string.load_default_msg, R.string.load_default_failed_msg, true).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
            }
        });
        bankCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A boss with credential status 1 opens the default withdraw card. A boss in any
                // other status gets the waiting screen with false. For a non-boss the tap does
                // nothing.
                if (credentialInfo.getCredentialsStatus() == 1 && shopInfo.getIsBoss() == 1) {
                    DefaultWithdrawCardActivity.start(getActivity(), true);
                } else {
                    if (shopInfo.getIsBoss() == 1) {
                        DevWaitingActivity.start(getActivity(), !(shopInfo.getIsBoss() == 1));
                    }
                }

            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a boss opens settings with the current shopInfo. Everyone else gets the
                // waiting screen with true.
                if (shopInfo.getIsBoss() == 1) {
                    SettingActivity.start(getActivity(), shopInfo);
                } else {
                    DevWaitingActivity.start(getActivity(), !(shopInfo.getIsBoss() == 1));
                }

            }
        });
        takeMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebApplication.getInstance().startWithdraw(getActivity());
            }
        });
        couponLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MineCouponListActivity.launch(getActivity());
            }
        });


        // Registered last, after every view is bound, because a chat event or broadcast triggers
        // reloadShop, which draws into these views.
        ChatServiceManager.getInstance().addListener(this);
        registerReceiver();
    }
    /**
     * Assigned only by loadData when no credential is cached. updateData reads its status to
     * cancel a load that is still in flight before new data replaces it.
     */
    ShopLoadTask shopTask = null;

    /**
     * Cancelling first keeps a running fetch from overwriting the data passed in here. With a
     * non-null credentialInfo, the loadData call then draws straight from these arguments without
     * any network request.
     */
    public void updateData(Boolean useCache, Boolean returnToMain, CenterShopInfo shopInfo, UserCenterInfo accountInfo, CredentialUserShopInfo credentialInfo, Boolean hideMessage) {
        if(shopTask.getStatus() == AsyncTask.Status.RUNNING) {
            shopTask.cancel(true);
        }
        setParams(useCache ,returnToMain, hideMessage);
        this.shopInfo = shopInfo;
        this.accountInfo = accountInfo;
        this.credentialInfo = credentialInfo;
        loadData();
    }

    /**
     * Only stores the values. hideMessage and returnToMain reach the UI when onViewCreated,
     * loadData or ExitShopTask next read them.
     */
    public void setParams(Boolean useCache, Boolean returnToMain, Boolean hideMessage) {
        this.useCache = useCache;
        this.returnToMain = returnToMain;
        this.hideMessage = hideMessage;

    }

    private void loadData() {
        // Widget updates start on every load path, and onDestroyView stops them.
        statisticWidget.startUpdates();
        // A held credential record means showShopInfo can draw at once. When it is null,
        // ShopLoadTask fetches it, loading shopInfo first if that is missing too.
        if (credentialInfo != null) {
            showShopInfo();
        } else {

            shopTask = new ShopLoadTask(getActivity(),
                    R.string.load_default_msg, R.string.load_default_failed_msg, useCache, returnToMain);
            shopTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        }
    }

    private void showShopInfo() {
        // Ends any pull-to-refresh in progress and switches the flipper to the content page before
        // the fields are filled.
        ptrLayout.refreshComplete();
        viewFlipper.setDisplayedChild(1);
        updateNewStaffCount();
        // The header image is loaded only when the stored preference is neither null nor empty.
        // Otherwise the layout's default image stays.
        if (WebApplication.getInstance().getPreference("guanshop_header_user") != null && !WebApplication.getInstance().getPreference("guanshop_header_user").equals("")) {
            Picasso.get().load(WebApplication.getInstance().getPreference("guanshop_header_user")).into(logoImage);
        }

        shopNameView.setText(credentialInfo.getShopName());

        // Merchant type 1 keeps payments, QR code, coupons and settings, and hides the employee
        // and receipt rows. Every other type shows the employee and receipt rows, hides those
        // four, and shows the credential status text. Rows are only ever hidden here, never shown
        // again.
        if (credentialInfo.getMerchantType() == 1) {
            baseInfoLabel.setText("设置");
            employeeLayout.setVisibility(View.GONE);
            receiptManagerLayout.setVisibility(View.GONE);
        } else {
            baseInfoLabel.setText("企业信息");
            payBankCardLayout.setVisibility(View.GONE);
            qrcodeLayout.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);
            updateCredentialStatus();

        }

        if (shopInfo.getRedDotCount() > 0) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }
        // Statuses -3 and -2 show the credential-handling row with no login button. Status 0 hides
        // the button. For status 1 on the shop the user is currently in, the button becomes the
        // exit button. Any other case keeps the layout's label, which opens SelLoginActivity.
        if (credentialInfo.getStatus() == -3 || credentialInfo.getStatus() == -2) {
            credentialHandlerLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        } else {
            if (credentialInfo.getStatus() == 0) {
                loginButton.setVisibility(View.GONE);
            }
            if (WebApplication.getInstance().getUserDetailInfo().getShopId() == credentialInfo.getShopId() && credentialInfo.getStatus() == 1) {
                loginButton.setText("安全退出");
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Every condition must hold before the shop name is replaced with the user's ID name: the
        // flag is set, a credential is loaded, the user details and ID name exist and are
        // non-empty, and the merchant type is 1.
        if(showIdName && credentialInfo != null && WebApplication.getInstance().getUserDetailInfo() != null && WebApplication.getInstance().getUserDetailInfo().getIDName() != null &&
                !WebApplication.getInstance().getUserDetailInfo().getIDName().equals("") && credentialInfo.getMerchantType() == 1) {
            shopNameView.setText(WebApplication.getInstance().getUserDetailInfo().getIDName() );
        }
    }

    /**
     * Created and registered in registerReceiver and unregistered in onDestroyView.
     */
    BroadcastReceiver receiver;

    private void registerReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Any local broadcast with this action reloads the shop, which refreshes the employee
        // badge and the rest of the screen.
        intentFilter.addAction("android.intent.action.employeered");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloadShop();
            }
        };
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void updateNewStaffCount() {
        // The badge needs both boss status and a positive count. For example, a boss with 3 new
        // staff sees "3", while a non-boss with 3 sees nothing.
        if (shopInfo.getIsBoss() == 1 && credentialInfo.getNewStaffCount() > 0) {
            employeeRedDot.setVisibility(View.VISIBLE);
            employeeRedDot.setText(credentialInfo.getNewStaffCount() + "");
        } else {
            employeeRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReceived(DataInfo data) {
        if (null == data) {
            return;
        }
        // Only type 3 triggers a reload. Every other type is ignored.
        switch (data.getType()) {
            case 3:
                reloadShop();
                break;
        }
    }

    private void reloadShop() {
        // Uses ShopRefreshTask so the reload skips the cache and resets returnToMain to true. A
        // shopInfo that is already held is reused, so only the credential record is fetched again.
        new ShopRefreshTask(getActivity(), R.string.load_default_msg, R.string.load_default_failed_msg).executeOnExecutor(
                Executors.newCachedThreadPool(), new Void[0]);
    }

    @Override
    public void onUserChanged() {
    }

    private void updateCredentialStatus() {
        // Status -1 shows red, and -2 switches back to red after the black default. Statuses 1 and
        // 0 stay black. Any other value keeps the previous text but turns it black.
        if (credentialInfo.getCredentialsStatus() == -1) {
            credentialView.setText("未通过");
            credentialView.setTextColor(WebApplication.getInstance().getResources().getColor(R.color.txt_red));
        } else {
            credentialView.setTextColor(WebApplication.getInstance().getResources().getColor(R.color.txt_black));
            if (credentialInfo.getCredentialsStatus() == 1) {
                credentialView.setText("已认证");
            }
            if (credentialInfo.getCredentialsStatus() == 0) {
                credentialView.setText("审核中");
            }
            if (credentialInfo.getCredentialsStatus() == -2) {
                credentialView.setText("待完善");
                credentialView.setTextColor(WebApplication.getInstance().getResources().getColor(R.color.txt_red));
            }
        }
    }

    /**
     * Inner class, so it reads and writes the fragment's shopInfo, accountInfo, credentialInfo and
     * returnToMain. The background step fills the models, and onPostExecute draws them on the main
     * thread.
     */
    private class ShopLoadTask extends LoadingAsyncTask<Void, Void, BaseEntry<CredentialUserShopInfo>> {


        /**
         * Held apart from the fragment field and copied into returnToMain only after a successful
         * load, so a failed or cancelled load leaves returnToMain unchanged.
         */
        boolean returnToMainFlag;
        public ShopLoadTask(Context context, int progressMsg, int errorMsg, boolean useCache, boolean returnToMain) {
            super(context, progressMsg, errorMsg, useCache);
            returnToMainFlag = returnToMain;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Dismissing here keeps the progress dialog from staying on screen when updateData
            // cancels this task.
            if(loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
        @Override
        public BaseEntry<CredentialUserShopInfo> doInBackground(Void... param) {
            AppUserApi service = new UserApiImpl();
            try {
                // The account center is fetched only when no shop is held yet. The first shop
                // whose id matches the user's current shop id and whose status is 1 becomes
                // shopInfo. If none matches, shopInfo stays null, the credential call below
                // throws, and the catch leads to a null result.
                if (shopInfo == null) {
                    BaseEntry<AccountCenterInfo> accountEntry = service.getAccountCenter();
                    if (accountEntry.getStatus().equals("1")) {
                        accountInfo = accountEntry.getData().getAccount();
                        for (CenterShopInfo tempShop : accountEntry.getData().getShops()) {
                            if (WebApplication.getInstance().getUserDetailInfo().getShopId() == tempShop.getShopId() && tempShop.getStatus() == 1) {
                                shopInfo = tempShop;
                                break;
                            }
                        }
                    } else {
                        // A failed account status is repackaged as a credential-shaped entry
                        // carrying the same status and message, so onPostExecute can toast it like
                        // any other failure.
                        BaseEntry<CredentialUserShopInfo> errorData = new BaseEntry<>();
                        errorData.setMsg(accountEntry.getMsg());
                        errorData.setStatus(accountEntry.getStatus());
                        return errorData;
                    }
                }

                return service.getCredentialShop(shopInfo.getShopId() + "");
            } catch (ExError e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached only when either call throws; a null entry is handed to onPostExecute, which
            // shows the failed view.
            return null;
        }

        @Override
        public void onPostExecute(BaseEntry<CredentialUserShopInfo> entry) {
            if (entry != null && entry.getStatus().equals("1")) {
                CredentialUserShopInfo tempShop = entry.getData();
                // For merchant type 1, the logo and name shown come from the account-center shop
                // record rather than the credential response.
                if (shopInfo.getMerchantType() == 1) {
                    tempShop.setLogo(shopInfo.getLogo());
                    tempShop.setShopName(shopInfo.getName());
                }
                credentialInfo = tempShop;
                returnToMain = returnToMainFlag;
                showShopInfo();
            } else {
                // A null entry means an exception was thrown, so no toast appears and only the
                // failed page is shown.
                if (entry != null) {
                    ToastUtil.showToast(context, entry.getMsg());
                }
                ptrLayout.refreshComplete();
                viewFlipper.setDisplayedChild(2);
            }
        }
    }

    /**
     * Fixes the cache flag to false and returnToMain to true. All other work is inherited from
     * ShopLoadTask.
     */
    private class ShopRefreshTask extends ShopLoadTask {

        public ShopRefreshTask(Context context, int progressMsg, int errorMsg) {
            super(context, progressMsg, errorMsg, false, true);
        }

        @Override
        public void onPostExecute(BaseEntry<CredentialUserShopInfo> entry) {
            super.onPostExecute(entry);
        }
    }

    /**
     * Inner class because onPostExecute needs the host activity and returnToMain.
     */
    private class ExitShopTask extends LoadingAsyncTask<Void, Void, BaseEntry> {

        public ExitShopTask(Context context, int progressMsg, int errorMsg) {
            super(context, progressMsg, errorMsg);
        }

        @Override
        public BaseEntry doInBackground(Void... param) {
            AppUserApi service = new UserApiImpl();
            try {
                return service.selectShop(shopInfo.getShopId() + "");
            } catch (ExError e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(BaseEntry entry) {
            // A thrown call yields null, and the task then ends without a toast or any navigation.
            if (entry == null) {
                return;
            }
            if (entry.getStatus().equals("1")) {
                // RESULT_OK is set before leaving, so whichever activity started the host can see
                // that the shop was removed.
                getActivity().setResult(Activity.RESULT_OK);
                if (returnToMain) {
                    MainTabActivity.launch(context);
                } else {
                    getActivity().finish();
                }
            } else {
                ToastUtil.showToast(context, entry.getMsg());
            }
        }

    }


    /**
     * Static, so it holds no reference to the fragment. It needs only the context and opens the
     * user-info screen from the fetched account.
     */
    private static class AccountInfoTask extends LoadingAsyncTask<Void, Void, BaseEntry<AccountCenterInfo>> {

        public AccountInfoTask(Context context, int progressMsg, int errorMsg, Boolean useCache) {
            super(context, progressMsg, errorMsg, useCache);
        }

        @Override
        public BaseEntry<AccountCenterInfo> doInBackground(Void... param) {
            AppUserApi service = new UserApiImpl();
            try {
                return service.getAccountCenter();
            } catch (ExError e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(BaseEntry<AccountCenterInfo> entry) {
            // Any failure, whether null or a non-"1" status, is ignored here, with no toast from
            // this method.
            if (entry != null && entry.getStatus().equals("1")) {
                UserCenterUserInfoActivity.start(context, entry.getData().getAccount());
            }
        }
    }
}
