/*
 * Every broadcast checks the active network again instead of reading the intent. Each listener
 * gets one call per broadcast: networkAvailable when a network is connected, networkUnavailable
 * otherwise, even while a network is still connecting.
 */
package com.ixtalio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the connectivity broadcasts and tells its listeners whether the device has a connected
 * network (with its info) or none.
 */
class NetworkStateReceiver extends BroadcastReceiver {

    interface NetworkStateReceiverListener {
        void networkAvailable(NetworkInfo ni);

        void networkUnavailable();
    }

    /**
     * Listeners are kept in the order they were added, and adding one twice makes it get two
     * calls.
     */
    private final List<NetworkStateReceiverListener> mListeners = new ArrayList<NetworkStateReceiverListener>();

    public void addListener(NetworkStateReceiverListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is read once per broadcast, so all listeners see the same state.
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        for (NetworkStateReceiverListener listener : mListeners) {
            if (ni != null && ni.isConnected()) {
                listener.networkAvailable(ni);
            } else {
                listener.networkUnavailable();
            }
        }
    }
}
