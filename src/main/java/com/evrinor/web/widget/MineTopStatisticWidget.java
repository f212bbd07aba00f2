/*
 * Shows the "mine" page header with today's profit, total profit and an account count, and sends
 * taps to the withdrawal, dividend list and inviter screens. While inflating, the widget registers
 * itself as a listener with the StatisticsManager singleton. startUpdates asks the manager to
 * refresh. Each onStatisticsLoaded callback fills the two profit fields and then starts a
 * ProfitLoadTask that fills the account count. stopUpdates undoes the registration made during
 * construction.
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

import com.evrinor.dh.dialog.LoadingAsyncTask;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.activity.dividend.DividendListActivity;
import com.evrinor.web.activity.invite.DefaultInviterActivity;
import com.evrinor.web.api.DividendApi;
import com.evrinor.web.api.impl.DividendApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.Statistics;
import com.evrinor.web.model.ResponseModel.statistics.ProfitStatisticsInfo;
import com.evrinor.web.service.StatisticsManager;

import java.util.concurrent.Executors;

public class MineTopStatisticWidget extends LinearLayout implements StatisticsManager.StatisticsListener {

    private TextView todayProfitView;
    private TextView totalProfitView;
    private TextView accountCountView;
    private View withdrawLayout;
    private View todayProfitLayout;
    private View totalProfitLayout;
    private View inviterLayout;

    public MineTopStatisticWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MineTopStatisticWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineTopStatisticWidget(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Required by the listener interface; this widget takes no action on it.
     */
    @Override
    public void onResponse(BaseEntry data) {

    }

    @Override
    public void onStatisticsLoaded(Statistics statistics) {
        // Null statistics skip the profit texts, but the account count task below is still
        // started.
        if(statistics != null){
            todayProfitView.setText(statistics.getTodayProfit());
            totalProfitView.setText(statistics.getTotalProfit());
        }

        // Every callback creates a new cached thread pool and a new task, so each refresh reloads
        // the account count.
        new ProfitLoadTask(getContext(), R.string.load_default_msg, R.string.load_default_failed_msg).executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * context is final so the click listeners can capture it.
     */
    public void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_mine_top_statistics, this);
        todayProfitView = (TextView) findViewById(R.id.todayProfitView);
        totalProfitView = (TextView) findViewById(R.id.totalProfitBusinessView);
        accountCountView = (TextView) findViewById(R.id.accountCountView);

        withdrawLayout = findViewById(R.id.takePersonMoneyView);
        inviterLayout = findViewById(R.id.accountCountLayout);
        todayProfitLayout = findViewById(R.id.todayProfitLayout);
        totalProfitLayout = findViewById(R.id.totalProfitBusinessLayout);

        withdrawLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawal starts only when the context is an Activity. With any other context
                // the tap does nothing.
                if (context instanceof Activity){
                    WebApplication.getInstance().startWithdraw((Activity) context);
                }
            }
        });

        // The today and total profit layouts both open the same dividend list.
        todayProfitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DividendListActivity.start(context);
            }
        });

        totalProfitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DividendListActivity.start(context);
            }
        });

        inviterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultInviterActivity.start(context);
            }
        });
        // Registration happens here, in every constructor. It is undone only by stopUpdates, and
        // startUpdates does not register again.
        StatisticsManager.getInstance().register(this);
    }

    public void startUpdates() {
        StatisticsManager.getInstance().refresh();
    }

    public void stopUpdates() {
        StatisticsManager.getInstance().unregister(this);
    }

    /**
     * Fetches profit statistics, of which only the account count is shown.
     */
    private class ProfitLoadTask extends LoadingAsyncTask<Void, Void, BaseEntry<ProfitStatisticsInfo>> {
        public ProfitLoadTask(Context context, int loadingMsgId, int failMsgId) {
            super(context, loadingMsgId, failMsgId, false);
        }

        @Override
        protected BaseEntry<ProfitStatisticsInfo> doInBackground(Void... params) {
            DividendApi dividendApi = new DividendApiImpl();
            try {
                return dividendApi.getProfitStatistics();
            } catch (ExError exError) {
                exError.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(BaseEntry<ProfitStatisticsInfo> result) {
            if (result != null && result.getStatus().equals("1")) {
                // String concatenation turns the count into text, for example 12 becomes "12".
                accountCountView.setText(result.getData().getAccountCount() + "");
            }
        }
    }
}
