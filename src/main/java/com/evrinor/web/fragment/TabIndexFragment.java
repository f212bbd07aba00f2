package com.evrinor.web.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.app.base.res.R;

import com.evrinor.web.widget.IndexTopStatisticWidget;

/**
 * The index tab: the shop's header with today's figures.
 */
public class TabIndexFragment extends TabStatisticsFragment {

    private IndexTopStatisticWidget statisticWidget;

    public static TabIndexFragment newInstance() {
        return new TabIndexFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_index, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        statisticWidget = (IndexTopStatisticWidget) view.findViewById(R.id.indexTopStatisticView);
    }

    /**
     * Refreshes the header once its view exists; before that the first load comes with the view.
     */
    @Override
    public void reload() {
        if (statisticWidget != null) {
            statisticWidget.refresh();
        }
    }

    @Override
    protected void onLoadData() {
        reload();
    }
}
