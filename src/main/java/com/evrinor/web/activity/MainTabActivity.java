/*
 * MainTabActivity is the app's main screen: a tab bar over a ViewPager that the user cannot swipe,
 * holding four tab fragments. Two sources keep the tab badges current. Messages from the chat
 * connection trigger red-dot refreshes through UserRedDotService, and the unread count from
 * MQManager drives the dot on the last tab. The activity also handles API error broadcasts and
 * EventBus events, and reacts to results from the pay-password, bank-card and QR-scan screens by
 * starting background tasks. onCreate must fill the fragment and tab lists before setupTabs runs,
 * because setupTabs binds them to the widgets and registers the red-dot listener that finish and
 * onDestroy later remove.
 */
package com.evrinor.web.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.app.base.res.R;
import cn.com.johnson.lib.interfaces.ExError;
import cn.com.johnson.lib.until.ViewUtil;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.zxing.BarcodeFormat;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.evrinor.dh.dialog.LoadingAsyncTask;
import com.evrinor.dh.dialog.ProtocalDialogFragment;
import com.evrinor.dh.util.AppUtil;
import com.evrinor.web.activity.coupon.NewCouponListActivity;
import com.evrinor.web.api.CouponApi;
import com.evrinor.web.api.QrCodeApi;
import com.evrinor.web.api.RedDotApi;
import com.evrinor.web.api.impl.BaseApi;
import com.evrinor.web.api.impl.CouponApiImpl;
import com.evrinor.web.api.impl.QrCodeApiImpl;
import com.evrinor.web.chat.ChatServiceManager;
import com.evrinor.web.fragment.TabIndexFragment;
import com.evrinor.web.fragment.TabOrderWithTypeFragment;
import com.evrinor.web.fragment.TabStatisticsFragment;
import com.evrinor.web.fragment.TabUserManagerListFragment;
import com.evrinor.web.fragment.TabUtilsFragment;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.TabEntity;
import com.evrinor.web.model.ResponseModel.coupon.CouponInfo;
import com.evrinor.web.model.ResponseModel.qrcode.QrCodeInfo;
import com.evrinor.web.model.ResponseModel.user.UserRedDotInfo;
import com.evrinor.web.model.event.FxEvent;
import com.evrinor.web.model.event.SafeToOpenShopEvent;
import com.evrinor.web.service.UserRedDotService;
import com.evrinor.web.socket.model.DataInfo;
import com.evrinor.web.util.ToastUtil;
import com.evrinor.web.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import me.nereo.multi_image_selector.view.ScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the chat data callback so the connection opened in onCreate can report incoming
 * socket data and each successful connect back to this screen.
 */
public class MainTabActivity extends BaseTranslucentActivity implements ChatServiceManager.DataCallBackListener {
    private CommonTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * tabTitles, unselectedIcons and selectedIcons are parallel arrays. Entry i of each builds tab
     * i, and this order must match the order of the fragments added in onCreate.
     */
    private String[] tabTitles = new String[]{"首页", "订单",  "营销", "我的"};
    private int[] unselectedIcons = new int[]{
            R.drawable.maintabbottom_receipt_unselected, R.drawable.maintabbottom_order_unselected,
            R.drawable.maintabbottom_service_unselected,R.drawable.maintabbottom_mine_unselected};
    private int[] selectedIcons = new int[]{
            R.drawable.maintabbottom_receipt_selected, R.drawable.maintabbottom_order_selected,
            R.drawable.maintabbottom_service_selected,R.drawable.maintabbottom_mine_selected};

    /**
     * Filled once in onCreate from the three arrays, then handed to the tab bar.
     * onSafeToOpenShopEvent searches it by title.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private RelativeLayout drawerFlowLayout;
    private View decorView;
    private TextView couponWarnView;

    private LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver apiErrorReceiver;

    private View newAppLayout;
    private ScrollViewPager imagesPager;
    private ImageView closeImage;

    private Activity activity = this;

    private Boolean isActive = false;
    /**
     * Assigned in setupTabs. finish and onDestroy call removeListener on it, so setupTabs must
     * have run before either of them.
     */
    UserRedDotService redDotService;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key sends the app to the home screen instead of closing this activity
        boolean isHandle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            isHandle=true;
        }

        // Returns true for a handled back press. Every other key falls through to the default
        // handling.
        return isHandle?isHandle:super.onKeyDown(keyCode, event);
    }

    public static void launch(Context context) {
        // Always asks for the coupon list to load.
        launchShowingCoupon(context, true);
    }

    public static void launchShowingCoupon(Context context, Boolean showCoupon){
        // Drops any existing chat connection first. The onCreate of the launched instance
        // registers the callback again and reconnects.
        ChatServiceManager.getInstance().disconnect();
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // onCreate reads this extra with a default of true. An intent without the extra therefore
        // loads coupons as well.
        intent.putExtra("isshowcoupon", showCoupon);
        context.startActivity(intent);
    }

    @Override
    public void onDataReceived(DataInfo data) {
        if(data==null) return;

        Log.i("ququRecipts", "DataCallBack:"+data.getType());

        // Only socket messages of types 1, 5, 6 and 9 refresh the badges. Every other type is just
        // logged.
        if(data.getType()==1
                || data.getType()==5
                || data.getType()==6
                ||data.getType()==9){
            UserRedDotService.getInstance().refresh();
        }
    }

    @Override
    public void onConnected() {
        // Each successful connect asks the server for a fresh set of red-dot counts.
        UserRedDotService.getInstance().refresh();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Fragments saved by an earlier instance are not restored: the pager and onResume work on
        // the instances built below.
        super.onCreate(null);
        isActive = true;
        setContentView(R.layout.activity_main_tab);

        WebApplication.getInstance().setNeedRefresh(false);
        Log.i("ququRecipts", "onCreate: "+AppUtil.getVersionName(this.getApplication()));

        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        WebApplication.getInstance().initApp();

        // The list order fixes which fragment each tab shows. onResume casts index 0 to
        // TabIndexFragment, so the index fragment must stay first.
        TabIndexFragment indexFragment = TabIndexFragment.newInstance();

        fragments.add(indexFragment);
        fragments.add(TabOrderWithTypeFragment.newInstance());

        fragments.add(TabUtilsFragment.newInstance());

        fragments.add(TabUserManagerListFragment.newInstance(true,true,true));

        // Builds one entry per title. The icon arrays must be at least as long as tabTitles, which
        // holds four titles here.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }

        drawerFlowLayout = (RelativeLayout) findViewById(R.id.drawer_flow_layout);

        decorView = getWindow().getDecorView();

        tabLayout = ViewUtil.findView(decorView, R.id.tl_2);
        viewPager = ViewUtil.findView(decorView, R.id.vp_2);
        // With swiping disabled, pages change only through code that calls setCurrentItem, such as
        // the tab listener that applies the shop check.
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));

        couponWarnView = (TextView) findViewById(R.id.warnCouponView);
        imagesPager = (ScrollViewPager) findViewById(R.id.images_pager);
        newAppLayout = findViewById(R.id.newAppLayout);
        closeImage = (ImageView) findViewById(R.id.closeView);

        // setupTabs needs tabEntities filled and both widgets found, so it must follow the steps
        // above.
        setupTabs();

        registerErrorReceiver();

        if(AppUtil.needShowProtocol(MainTabActivity.this)){
            ProtocalDialogFragment dialogFragment = ProtocalDialogFragment.newInstance();
            // The protocol dialog cannot be dismissed with back or an outside tap.
            dialogFragment.setCancelable(false);
            dialogFragment.show(getSupportFragmentManager());
        }

        WebApplication.getInstance().registerActivity(this);

        if(getIntent().getBooleanExtra("isshowcoupon", true)) {
            loadCoupons();
        }

        // The callback is registered before connect() is called, so the first onConnected already
        // reaches this activity.
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                ChatServiceManager.getInstance().registerCallBack(MainTabActivity.this);
                ChatServiceManager.getInstance().connect();
                return null;
            }
        }.execute();


        tabLayout.setCurrentTab(0);

        // Paired with the unregister in onDestroy. Both subscribers run on the main thread.
        EventBus.getDefault().register(this);

        Log.i("ququRecipts", "onCreate: end!");

    }

    public void loadCoupons() {
        CouponTask couponTask = new CouponTask(this, R.string.load_default_msg, R.string.load_default_failed_msg, false);
        // Runs on a new cached thread pool instead of AsyncTask's default executor. The last
        // constructor argument is the cancelable flag, passed as false.
        couponTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }

    @Override
    protected void onResume() {

        super.onResume();

        Log.i("ququRecipts", "onResume MainTab!!");

        isActive=false;

        // Reloads only the fragment of the current tab. For tabs 1 and 2 the instanceof test
        // guards the cast, and a fragment of any other type is left alone.
        if(tabLayout.getCurrentTab()==0) {
            ((TabIndexFragment)fragments.get(0)).reload();
        }

        if(tabLayout.getCurrentTab()==1||tabLayout.getCurrentTab()==2) {
            if(fragments.get(tabLayout.getCurrentTab()) instanceof TabStatisticsFragment) {
                ((TabStatisticsFragment)fragments.get(tabLayout.getCurrentTab())).reload();
            }
        }

        // Any unread message shows a dot on tab 3, and an empty list hides that badge. On failure
        // the badge keeps its current state.
        MQManager.getInstance(this).getUnreadMessages(new OnGetMessageListCallback() {
            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onSuccess(List<MQMessage> list) {

                System.out.println("meiqia list size:" + list.size());
                if(list.size()>0){
                    tabLayout.showDot(3);
                }else{
                    tabLayout.hideMsg(3);
                }

            }
        });

        Log.i("ququRecipts", "onResume End!!!");
    }

    private void registerErrorReceiver(){


        // Reads the failed BaseEntry from the EXTRA_TEMPLATE extra and passes it, together with
        // this activity, to the application's common error handler.
        apiErrorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Log.i("ququRecipts", "APP_API_ERROR_ACTION onReceive:!!");

                BaseEntry result = (BaseEntry)intent.getSerializableExtra(Intent.EXTRA_TEMPLATE);

                WebApplication.getInstance().handleApiError(MainTabActivity.this, result);

            }
        };

        IntentFilter filter = new IntentFilter();
        // The sender must broadcast this exact action string through LocalBroadcastManager. A
        // system-wide broadcast never reaches this receiver.
        filter.addAction("android.intent.action.apierrorresult");

        // Registered with the local manager, so onDestroy must unregister it from the same
        // manager.
        localBroadcastManager.registerReceiver(apiErrorReceiver, filter);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult!!!!!!");

        // Request codes 603 and 501 share one path. A payPwdStatus of 0 opens the bank-card screen
        // with request code 333, and any other value goes to the pay-password check.
        if((requestCode==603&&resultCode==Activity.RESULT_OK)||(requestCode==501&&resultCode==Activity.RESULT_OK)){

            if(WebApplication.getInstance().getUserDetailInfo().getPayPwdStatus()==0){
                AddBackCardActivity.launchForResult(this, 333);
            }else{
                WebApplication.getInstance().checkPayPassword(this);
            }

        }

        // Request code 1 carries a scanner result. Only a code type that equals the QR_CODE enum
        // name after trimming is sent to the server, and other formats are ignored.
        if(requestCode==1&&resultCode==Activity.RESULT_OK){

            Bundle bundle = data.getExtras();
            String type = bundle.getString("codetype");


            if (type.trim().equals(BarcodeFormat.QR_CODE.name() ) ) {


                String result = bundle.getString("capture");

                QrCodeTask task = new QrCodeTask(this, R.string.load_default_msg, R.string.load_default_failed_msg);

                task.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{result});

            }
        }

    }

    /**
     * Any exception in the request makes doInBackground return null. onPostExecute then hands the
     * result to request().
     */
    private class QrCodeTask extends LoadingAsyncTask{

        public QrCodeTask(Context context, int loadingMsg, int failMsg) {
            super(context, loadingMsg, failMsg);
        }

        @Override
        public BaseEntry<QrCodeInfo> doInBackground(Object... params) {

            // The cast works because loadCoupons' sibling call in onActivityResult passes a real
            // String[] array. An Object[] array here would throw ClassCastException.
            String capture = ((String[])params)[0];

            QrCodeApi qrCodeApi = new QrCodeApiImpl();
            try {
                return qrCodeApi.getQrCode(capture, "1");
            } catch (ExError exError) {
                exError.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }

            return null;

        }

        @Override
        public void onPostExecute(Object value) {

            BaseEntry<QrCodeInfo> qrResult = (BaseEntry<QrCodeInfo>)value;

            request(qrResult);
        }

        public void request(BaseEntry<QrCodeInfo> qrResult){

            // No answer: the failure message is already shown.
            if(qrResult==null) return;

            // Status "1" counts as success. Only data of type 6 shows the server's message, and
            // other types do nothing. Any other status shows a fixed hint instead.
            if(qrResult.getStatus().equals("1")){

                if(qrResult.getData().getType()==6) {
                    ToastUtil.showToast(MainTabActivity.this, qrResult.getMsg());
                }
            }else{
                ToastUtil.showLongToast(context, "请使用“协助认证”模块里邀请功能发起扫一扫操作");
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafeToOpenShopEvent(SafeToOpenShopEvent event){


        // Selects the first tab whose title matches. If no title matches, the selection stays as
        // it is.
        for (int i = 0; i < tabEntities.size(); i++) {

            if (tabEntities.get(i).getTabTitle().equals("发现")) {
                selectTab(i);
                break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFxEvent(FxEvent event){
        // Hands the event's payload, together with this activity, to the application's handler.
        WebApplication.getInstance().handleFxInfo(this, event.getInfo());

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private UserRedDotService.RedDotListener refreshListener;
    @Override
    public void finish() {
        super.finish();
        // Removing the listener keeps the red-dot service from calling back into a finished
        // activity.
        redDotService.removeListener(refreshListener);
        Log.i("ququRecipts", "MainTabActivity finish!");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("ququRecipts", "MainTabActivity onDestroy!");
        EventBus.getDefault().unregister(this);

        localBroadcastManager.unregisterReceiver(apiErrorReceiver);
        // Also removed here, for an activity destroyed without finish, such as on rotation.
        redDotService.removeListener(refreshListener);

    }

    /**
     * Moves the tab bar and the pager together, without the merchant-type check applied in the tab
     * listener.
     */
    public void selectTab(int index) {

        tabLayout.setCurrentTab(index);
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Reads fragments for both the count and the items. It indexes tabTitles by the same position,
     * so both must have the same length.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter{

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private void setupTabs() {

        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only the first and third tabs are open to users without a shop
                if(WebApplication.getInstance().getUserDetailInfo()!=null&&position!=0&&position!=2&&(WebApplication.getInstance().getUserDetailInfo().getMerchantType()==0|| WebApplication.getInstance().getUserDetailInfo().getMerchantType()==-1)){

                    // Example: a user with merchantType -1 who taps tab 3 sees this toast, and
                    // both widgets return to tab 0. While no user detail is loaded, every tab
                    // opens.
                    ToastUtil.showToast(MainTabActivity.this,"请先开通微小店");

                    tabLayout.setCurrentTab(0);
                    viewPager.setCurrentItem(0, false);

                    return;
                }else{
                    viewPager.setCurrentItem(position, false);

                    // Switching tabs also reports and clears that tab's dot.
                    refreshTabDot(position);
                }

            }

            @Override
            public void onTabReselect(int position) {
                refreshTabDot(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the page changes from code.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(0);
        // A limit of 3 keeps the current page plus the other three alive, so all four fragments
        // stay built.
        viewPager.setOffscreenPageLimit(3);

        // This listener only ever shows dots, never hides them. Hiding happens in refreshTabDot
        // and in the unread-message callback. Example: getMenuOrder() returning 2 puts a dot on
        // tab 1, and tab 3 is never set from here.
        refreshListener = new UserRedDotService.RedDotListener() {
            @Override
            public void onRedDotUpdated(UserRedDotInfo result) {
                if(result.getMenuHome()>0){
                    tabLayout.showDot(0);
                }

                if(result.getMenuOrder()>0){
                    tabLayout.showDot(1);
                }

                if(result.getMenuDevidend()>0){
                    tabLayout.showDot(2);
                }
            }

            @Override
            public void onRefreshFailed(BaseEntry result) {
                Log.i("ququRecipts", "refreshFailed result:"+result.getStatus());
                WebApplication.getInstance().handleApiError(MainTabActivity.this, result);
            }
        };
        redDotService = UserRedDotService.getInstance();
        redDotService.addListener(refreshListener);
        // The listener is added before the refresh, so the first result reaches it.
        redDotService.refresh();
    }

    private void refreshTabDot(int tab){

        // A visible dot is reported to the server before it is cleared
        final TextView msgView = tabLayout.getMsgView(tab);
        // A request goes out only while the badge is visible. After that, only tabs 0 and 1 are
        // hidden locally. Example: tapping tab 2 with a dot sends the request, but the dot stays.
        if(msgView.isShown()) {

            RedDotTask redDotTask = new RedDotTask();
            redDotTask.executeOnExecutor(Executors.newCachedThreadPool(), tab);
        }

        if(tab==0){
            tabLayout.hideMsg(0);
        }

        if(tab==1){
            tabLayout.hideMsg(1);
        }

    }

    /**
     * Sends a one-element menu list built from the tab index, for example [1] for the order tab. A
     * failed request returns null after logging the stack trace.
     */
    private class RedDotTask extends cn.com.johnson.lib.until.AsyncTask<Integer, Void, BaseEntry> {

        @Override
        protected BaseEntry doInBackground(Integer... params) {

            RedDotApi baseApi = new BaseApi();

            ArrayList<Integer> menuList= new ArrayList<Integer>();

            menuList.add(params[0]);

            try {
                return baseApi.getRedDot(menuList);
            } catch (ExError exError) {
                exError.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

    }

    /**
     * Loads the coupon list behind a loading dialog. As in the QR task, any exception turns into a
     * null result.
     */
    private class CouponTask extends LoadingAsyncTask{

        public CouponTask(Context context, int loadingMsg, int failMsg, boolean cancelable) {
            super(context, loadingMsg, failMsg, cancelable);
        }

        @Override
        public BaseEntry<ArrayList<CouponInfo>> doInBackground(Object... params) {

            CouponApi couponApi = new CouponApiImpl();
            try {
                return couponApi.listCoupons();
            } catch (ExError exError) {
                exError.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object value) {

            BaseEntry<ArrayList<CouponInfo>> couponResult = (BaseEntry<ArrayList<CouponInfo>>)value;

            handleCouponResult(couponResult);
        }

        public void handleCouponResult(BaseEntry<ArrayList<CouponInfo>> result){

            // No answer: the failure message is already shown.
            if(result==null) return;

            // Status "1" with at least one coupon opens the coupon list screen for a result. An
            // empty list does nothing, and any other status shows the server's message.
            if(result.getStatus().equals("1")) {
                if(result.getData().size()>0) {

                    NewCouponListActivity.launchForResult(MainTabActivity.this, result.getData());

                }

            }else{
                ToastUtil.showLongToast(context, result.getMsg());
            }

        }
    }
}
