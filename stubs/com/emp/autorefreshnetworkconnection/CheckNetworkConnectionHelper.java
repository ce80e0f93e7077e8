/*
 * Replacement for the network-watch library, which cannot be had here. It tells each listener the
 * current state when it is added, and every change that the connectivity broadcast reports.
 */
package com.emp.autorefreshnetworkconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.network.listener.NetworkListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A shared instance registers one connectivity receiver, on the first listener's application
 * context, and its receiver notifies every listener only when the connected flag flips. Reset
 * unregisters it and clears listeners, so the next add registers again.
 */
public class CheckNetworkConnectionHelper {
    public static CheckNetworkConnectionHelper instance;
    public final List<NetworkListener> listeners = new ArrayList<>();
    public Context context;
    public BroadcastReceiver receiver;
    public boolean connected;

    public static CheckNetworkConnectionHelper getInstance() {
        if (instance == null) {
            instance = new CheckNetworkConnectionHelper();
        }
        return instance;
    }

    public void addListener(NetworkListener listener) {
        listeners.add(listener);
        if (receiver == null) {
            context = listener.getContext().getApplicationContext();
            connected = isConnected();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean now = isConnected();
                    if (now != connected) {
                        connected = now;
                        for (NetworkListener each : new ArrayList<>(listeners)) {
                            tell(each);
                        }
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        tell(listener);
    }

    public void reset() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        listeners.clear();
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void tell(NetworkListener listener) {
        if (connected) {
            listener.onConnected();
        } else {
            listener.onDisconnected();
        }
    }
}
