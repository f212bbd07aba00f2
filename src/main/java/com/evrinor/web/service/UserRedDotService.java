/*
 * Keeps one shared instance with a copy-on-write listener list. refresh asks UserApiImpl for the
 * tab red-dot counts in doInBackground. A thrown ExError is turned into a status "0" entry that
 * carries the error message. In onPostExecute, each listener gets either the counts, when the
 * status is "1", or the whole entry.
 */
package com.evrinor.web.service;

import cn.com.johnson.lib.interfaces.ExError;
import cn.com.johnson.lib.until.AsyncTask;

import com.evrinor.web.api.impl.UserApiImpl;
import com.evrinor.web.model.ResponseModel.BaseEntry;
import com.evrinor.web.model.ResponseModel.user.UserRedDotInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Loads the red-dot counts of the main tabs and hands them to every listener.
 */
public class UserRedDotService {

    /**
     * For each listener, a refresh calls exactly one of these two methods, never both.
     */
    public interface RedDotListener {
        void onRedDotUpdated(UserRedDotInfo result);

        void onRefreshFailed(BaseEntry result);
    }

    private static final UserRedDotService instance = new UserRedDotService();

    /**
     * Iteration runs over a snapshot, so listeners can be added or removed during a callback; the
     * change applies from the next refresh.
     */
    private final List<RedDotListener> listeners = new CopyOnWriteArrayList<>();

    public static UserRedDotService getInstance() {
        return instance;
    }

    public void addListener(RedDotListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RedDotListener listener) {
        listeners.remove(listener);
    }

    /**
     * A failed call, the server's or the connection's, reaches onRefreshFailed with its message.
     */
    public void refresh() {
        // Each call creates its own cached thread pool and task. Concurrent refreshes are not
        // merged, and each one notifies all listeners when it finishes.
        new AsyncTask<Void, Void, BaseEntry<UserRedDotInfo>>() {
            @Override
            protected BaseEntry<UserRedDotInfo> doInBackground(Void... params) {
                try {
                    return new UserApiImpl().getRedDots();
                } catch (ExError e) {
                    // A failure entry is built here instead of null, so onPostExecute can read a
                    // status from the error case too.
                    BaseEntry<UserRedDotInfo> failed = new BaseEntry<>();
                    failed.setStatus("0");
                    failed.setMsg(e.getMessage());
                    return failed;
                }
            }

            @Override
            protected void onPostExecute(BaseEntry<UserRedDotInfo> result) {
                for (RedDotListener listener : listeners) {
                    // The status is checked inside the loop, but the result is the same for every
                    // listener, so all of them take the same branch.
                    if (result.getStatus().equals("1")) {
                        listener.onRedDotUpdated(result.getData());
                    } else {
                        listener.onRefreshFailed(result);
                    }
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }
}
