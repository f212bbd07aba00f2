/*
 * Keeps one shared instance with a copy-on-write listener list. refresh fetches the statistics
 * through BaseApi in doInBackground. Then onPostExecute calls every registered listener with the
 * raw answer first and the parsed statistics second. The statistics are null whenever the call
 * threw or the status was not "1".
 */
package com.evrinor.web.service;

import cn.com.johnson.lib.interfaces.ExError;
import cn.com.johnson.lib.until.AsyncTask;

import com.evrinor.web.api.impl.BaseApi;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.Statistics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Loads the shop's profit statistics and hands them to every registered listener; a failed load
 * gives them null statistics.
 */
public class StatisticsManager {

    /**
     * Each finished refresh calls both methods on every listener in this order: onResponse with
     * the raw answer, which is null if the call threw, then onStatisticsLoaded.
     */
    public interface StatisticsListener {
        void onResponse(BaseEntry data);

        void onStatisticsLoaded(Statistics statistics);
    }

    private static final StatisticsManager instance = new StatisticsManager();

    /**
     * Iteration runs over a snapshot. A listener can therefore register or unregister inside a
     * callback without breaking the loop, and the change takes effect from the next refresh.
     */
    private final List<StatisticsListener> listeners = new CopyOnWriteArrayList<>();

    public static StatisticsManager getInstance() {
        return instance;
    }

    public void register(StatisticsListener listener) {
        listeners.add(listener);
    }

    public void unregister(StatisticsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Every call starts its own task on a newly created cached thread pool. Overlapping calls are
     * not merged, so each one that finishes notifies all listeners again.
     */
    public void refresh() {
        new AsyncTask<Void, Void, BaseEntry<Statistics>>() {
            @Override
            protected BaseEntry<Statistics> doInBackground(Void... params) {
                try {
                    return new BaseApi().getStatistics();
                } catch (ExError e) {
                    e.printStackTrace();
                    // A thrown ExError becomes null, which onPostExecute treats as not loaded.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(BaseEntry<Statistics> result) {
                // The statistics count as loaded only when an answer exists and its status is "1".
                // For example, a status "0" answer still reaches onResponse, but
                // onStatisticsLoaded receives null.
                boolean loaded = result != null && result.getStatus().equals("1");
                for (StatisticsListener listener : listeners) {
                    listener.onResponse(result);
                    listener.onStatisticsLoaded(loaded ? result.getData() : null);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
