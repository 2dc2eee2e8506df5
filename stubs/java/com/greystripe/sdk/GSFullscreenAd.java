/*
 * Stand-in for the Greystripe SDK: a full-screen ad that shows nothing on screen. Once fetched it
 * is ready; display reports its dismissal a second later.
 */
package com.greystripe.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GSFullscreenAd implements GSAd
{
    private final String mAppId;
    private final GSListeners mListeners = new GSListeners();
    private boolean mReady;

    public GSFullscreenAd(Context context, String appId)
    {
        mAppId = appId;
    }

    public void addListener(GSAdListener listener)
    {
        mListeners.list.add(listener);
    }

    public void removeListener(GSAdListener listener)
    {
        mListeners.list.remove(listener);
    }

    public void fetch()
    {
        mListeners.fetch(this, mAppId, () -> mReady = true);
    }

    public boolean isAdReady()
    {
        return mReady;
    }

    public void display()
    {
        if (!mReady)
            return;
        mReady = false;
        Log.d("GreystripeStandIn", "full-screen ad shown");
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            for (GSAdListener listener : mListeners.list)
                listener.onAdDismissal(this);
        }, 1000);
    }
}
