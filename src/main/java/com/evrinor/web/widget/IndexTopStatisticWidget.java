/*
 * Builds the home-screen header that shows the shop avatar, shop name and today's sales figures,
 * and offers a share button. Every constructor inflates the layout and caches the child views
 * through initView. refresh then reads the cached user from the application, fills the avatar and
 * name, wires the share click, and starts a background statistics load. StatisticsLoadTask passes
 * a successful result to setStatisticsData. ShareInfoTask fetches an entry whose products URL
 * feeds a ShareHelper dialog. Each task runs on a new cached thread pool created for that call.
 */
package com.evrinor.web.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.app.base.res.R;
import cn.com.johnson.lib.interfaces.ExError;

import com.squareup.picasso.Picasso;
import com.evrinor.dh.dialog.LoadingAsyncTask;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.api.AppUserApi;
import com.evrinor.web.api.ShopApi;
import com.evrinor.web.api.impl.BaseApi;
import com.evrinor.web.api.impl.UserApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.MicroStaticsticsInfo;
import com.evrinor.web.model.ResponseModel.user.RechargeStatusInfo;
import com.evrinor.web.model.ResponseModel.user.UserDetailInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.Executors;

public class IndexTopStatisticWidget extends LinearLayout {
    private CircleImageView avatarView;
    private View safeView;
    private TextView shopNameView;
    private TextView amountView;
    private TextView orderCountView;
    private TextView guestCountView;
    private View shareShopLayout;

    private View todayOrderLayout;
    private View takeMoneyLayout;
    private View todayOrderMoneyLayout;
    private ShareHelper shareHelper;

    public IndexTopStatisticWidget(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public IndexTopStatisticWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IndexTopStatisticWidget(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The statistics load starts even when no user is cached, so the figures can still update.
     * With a null user, the avatar, name and share listener are left as they were.
     */
    public void refresh() {
        UserDetailInfo user = WebApplication.getInstance().getUserDetailInfo();
        if (user != null) {
            // shop avatar URL stored under this key
            if (WebApplication.getInstance().getPreference("guanshop_header_shop") != null
                    && !WebApplication.getInstance().getPreference("guanshop_header_shop").equals("")) {
                // The avatar loads only when the stored value is neither null nor empty. Otherwise
                // the avatar view keeps whatever image it already had.
                Picasso.get().load(WebApplication.getInstance().getPreference("guanshop_header_shop")).into(avatarView);
            }
            shopNameView.setText(user.getShopName());

            // Each refresh replaces the previous listener instead of adding one, so the view keeps
            // a single listener. Every click starts its own ShareInfoTask.
            shareShopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareInfoTask(getContext(), R.string.load_default_msg,
                            R.string
                                    .load_default_failed_msg).executeOnExecutor(Executors
                            .newCachedThreadPool());
                }
            });
        }
        // A fresh cached thread pool is created on every refresh just to run this one task.
        new StatisticsLoadTask(getContext(), R.string.load_default_msg,
                R.string
                        .load_default_failed_msg).executeOnExecutor(Executors
                .newCachedThreadPool());
    }

    /**
     * The data must be non-null. StatisticsLoadTask checks this before calling.
     */
    public void setStatisticsData(MicroStaticsticsInfo data) {
        amountView.setText(data.getTodayAmount());

        orderCountView.setText(data.getTodayOrderCount());
        guestCountView.setText(data.getTodayGuestCount());
    }

    /**
     * The layout is inflated into this widget and every cached field is looked up here. Because of
     * that, this must run before refresh or setStatisticsData, which dereference those fields.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_index_top_statistics, this);
        safeView = findViewById(R.id.safeView);
        shareShopLayout = findViewById(R.id.shareShopLayout);
        avatarView = (CircleImageView) findViewById(R.id.avatarView);
        shopNameView = (TextView) findViewById(R.id.shopNameView);

        todayOrderLayout = findViewById(R.id.todayOrderLayout);
        todayOrderMoneyLayout = findViewById(R.id.todayOrderMoneyLayout);
        takeMoneyLayout = findViewById(R.id.takePersonMoneyView);

        amountView = (TextView) this.findViewById(R.id.totalAmountView);
        orderCountView = (TextView) this.findViewById(R.id.todayOrderCountView);
        guestCountView = (TextView) this.findViewById(R.id.todayGuestView);
    }

    /**
     * Loads the shop's products URL and opens the share dialog.
     */
    private class ShareInfoTask extends LoadingAsyncTask<Void, Void, BaseEntry<RechargeStatusInfo>> {

        public ShareInfoTask(Context context, int loadingMsgId,
                             int failMsgId) {
            super(context, loadingMsgId, failMsgId);
        }

        /**
         * Any failure from the API is printed and swallowed and null is returned. onPostExecute
         * then does nothing.
         */
        @Override
        protected BaseEntry<RechargeStatusInfo> doInBackground(Void... params) {
            AppUserApi userApi = new UserApiImpl();
            try {
                return userApi.getRechargeStatus();
            } catch (ExError exError) {
                exError.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(BaseEntry<RechargeStatusInfo> result) {
            // Only a status of "1" counts as success. A null result or any other status leaves the
            // screen unchanged and opens no dialog.
            if (result != null && result.getStatus().equals("1")) {
                try {
                    String shopName = WebApplication.getInstance().getUserDetailInfo().getShopName();

                    // The context held by the task is cast to Activity, so the widget must live in
                    // an Activity. The shop name and the caption are URL-decoded as UTF-8, so for
                    // example "My+Shop%21" becomes "My Shop!". The last argument is passed through
                    // unchanged.
                    shareHelper = new ShareHelper((
                            Activity) context, URLDecoder
                            .decode(shopName, "utf-8"),
                            WebApplication.getInstance().getUserDetailInfo().getAvatar(), URLDecoder
                            .decode("我推荐的都是精品哦", "utf-8"),
                            result.getData().getProductsUrl(), "wxappmessage|timeline");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                shareHelper.show();

            }
        }
    }


    /**
     * Loads today's amount, order count and guest count for the header.
     */
    private class StatisticsLoadTask extends LoadingAsyncTask<Void, Void, BaseEntry<MicroStaticsticsInfo>> {
        public StatisticsLoadTask(Context context,
                                  int loadingMsgId, int failMsgId) {
            super(context, loadingMsgId, failMsgId, false);
        }

        /**
         * Errors are swallowed the same way as in ShareInfoTask, which yields null.
         */
        @Override
        protected BaseEntry<MicroStaticsticsInfo> doInBackground(Void... params) {
            ShopApi baseApi = new BaseApi();
            try {
                return baseApi.getMicroStatistics();
            } catch (ExError exError) {
                exError.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(BaseEntry<MicroStaticsticsInfo> result) {
            // Status "1" and non-null data are both required before the views are written.
            if (result != null && result.getStatus().equals("1")) {
                if (result.getData() != null) {
                    setStatisticsData(result.getData());
                }
            }
        }
    }

}
