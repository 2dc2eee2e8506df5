/*
 * Stand-in for the Chartboost SDK: shows nothing on screen. Caching an interstitial or more apps
 * answers the delegate later on the main looper: cached when started with a non-empty app id and
 * signature, else not (more apps: didFailToLoadMoreApps). A shown interstitial asks
 * shouldDisplayInterstitial and is dismissed a second later (what was cached stays cached, as the
 * callers expect); more apps ask shouldDisplayMoreApps.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

public class Chartboost
{
    private static final String TAG = "ChartboostStandIn";
    private static boolean sKeyed;
    private static ChartboostDelegate sDelegate = new ChartboostDelegate()
    {
    };
    private static boolean sInterstitialCached;
    private static boolean sMoreAppsCached;

    public static void startWithAppId(Activity activity, String appId, String appSignature)
    {
        sKeyed = appId != null && appId.length() > 0 && appSignature != null && appSignature.length() > 0;
    }

    public static void setDelegate(ChartboostDelegate delegate)
    {
        sDelegate = delegate;
    }

    /**
     * Empty here, as are onStart through onDestroy, while the Chartboost SDK ties its sessions and
     * views to these activity callbacks.
     */
    public static void onCreate(Activity activity)
    {
    }

    public static void onStart(Activity activity)
    {
    }

    public static void onResume(Activity activity)
    {
    }

    public static void onStop(Activity activity)
    {
    }

    public static void onDestroy(Activity activity)
    {
    }

    private static void post(Runnable runnable, long delayMillis)
    {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void cacheInterstitial(String location)
    {
        post(() -> {
            if (sKeyed && sDelegate.shouldRequestInterstitial(location)) {
                sInterstitialCached = true;
                sDelegate.didCacheInterstitial(location);
            }
        }, 0);
    }

    public static void showInterstitial(String location)
    {
        post(() -> {
            if (sInterstitialCached && sDelegate.shouldDisplayInterstitial(location)) {
                Log.d(TAG, "interstitial shown: " + location);
                // Only didDismissInterstitial is sent here, while Chartboost also reports
                // didCloseInterstitial or didClickInterstitial, depending on how the user left the
                // ad.
                post(() -> sDelegate.didDismissInterstitial(location), 1000);
            }
        }, 0);
    }

    public static void cacheMoreApps(String location)
    {
        post(() -> {
            if (!sDelegate.shouldRequestMoreApps(location))
                return;
            sMoreAppsCached = sKeyed;
            if (sKeyed)
                sDelegate.didCacheMoreApps(location);
            else
                sDelegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
        }, 0);
    }

    public static void showMoreApps(String location)
    {
        post(() -> {
            if (sMoreAppsCached && sDelegate.shouldDisplayMoreApps(location))
                Log.d(TAG, "more apps shown: " + location);
        }, 0);
    }
}
