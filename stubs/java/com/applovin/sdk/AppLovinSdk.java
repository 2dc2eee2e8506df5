/*
 * Stand-in for the AppLovin SDK: the one instance and its ad service. The callers give no key, so
 * every load answers with an ad of the size asked for, later on the main looper.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk
{
    public static class AdService
    {
        public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener)
        {
            // Never fails here, while AppLovin's service can answer failedToReceiveAd.
            new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(new AppLovinAd(size)));
        }
    }

    private static final AppLovinSdk sInstance = new AppLovinSdk();
    private final AdService mAdService = new AdService();

    public static AppLovinSdk getInstance(Context context)
    {
        return sInstance;
    }

    public AdService getAdService()
    {
        return mAdService;
    }
}
