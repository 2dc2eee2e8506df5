/*
 * Stand-in for the Greystripe SDK: an ad's listeners. A fetch answers them later on the main
 * looper: fetched with a non-empty app id, else failed.
 */
package com.greystripe.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class GSListeners
{
    final List<GSAdListener> list = new CopyOnWriteArrayList<GSAdListener>();

    void fetch(GSAd ad, String appId, Runnable onFetched)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean fetched = appId != null && appId.length() > 0;
            if (fetched)
                onFetched.run();
            for (GSAdListener listener : list) {
                if (fetched)
                    listener.onFetchedAd(ad);
                else
                    listener.onFailedToFetchAd(ad, GSAdErrorCode.NO_AD);
            }
        });
    }
}
