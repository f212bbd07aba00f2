package com.evrinor.web.chat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.evrinor.web.activity.WebApplication;
import com.evrinor.web.socket.model.DataInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the chat connection to the server open: the server pushes one DataInfo as a JSON line per
 * change. Listeners hear each (re)connection and each message on the main thread; a dropped
 * connection is opened again after three seconds until disconnect is called. Closing a connection
 * from another thread blocks while its reader waits, so a disconnected worker closes its own on
 * the next line or drop.
 */
public class ChatServiceManager {

    public interface DataCallBackListener {
        void onDataReceived(DataInfo data);

        default void onConnected() {
        }
    }

    private static final ChatServiceManager instance = new ChatServiceManager();

    private final List<DataCallBackListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Thread worker;
    private DataCallBackListener callBack;

    public static ChatServiceManager getInstance() {
        return instance;
    }

    public void addListener(DataCallBackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The main screen's callback: one at a time, so this replaces the one registered before. */
    public synchronized void registerCallBack(DataCallBackListener listener) {
        listeners.remove(callBack);
        callBack = listener;
        addListener(listener);
    }

    public void removeListener(DataCallBackListener listener) {
        listeners.remove(listener);
    }

    public synchronized void connect() {
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    receive(Thread.currentThread());
                }
            }, "chat");
            worker.setDaemon(true);
            worker.start();
        }
    }

    public synchronized void disconnect() {
        Thread running = worker;
        worker = null;
        if (running != null) {
            running.interrupt();
        }
    }

    private void receive(Thread self) {
        while (worker == self) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(WebApplication.getInstance().getDomain() + "/Chat/Connect").openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (DataCallBackListener listener : listeners) {
                            listener.onConnected();
                        }
                    }
                });
                for (String line; (line = reader.readLine()) != null && worker == self; ) {
                    final DataInfo data = new Gson().fromJson(line, DataInfo.class);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (DataCallBackListener listener : listeners) {
                                listener.onDataReceived(data);
                            }
                        }
                    });
                }
            } catch (IOException e) {
                Log.i("ChatServiceManager", "chat connection lost: " + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
