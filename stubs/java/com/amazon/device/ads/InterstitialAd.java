/*
 * Stand-in for the Amazon mobile ads SDK: a full-screen ad that shows nothing on screen. loadAd
 * answers later on the main looper (loaded with an app key set, failed without one); showAd
 * answers true once loaded, and the ad is dismissed a second later.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad
{
    private AdListener mListener;
    private boolean mLoaded;

    /**
     * The activity is ignored here, while the Amazon SDK uses it to present the ad.
     */
    public InterstitialAd(Activity activity)
    {
    }

    public void setListener(AdListener listener)
    {
        mListener = listener;
    }

    public boolean loadAd(AdTargetingOptions options)
    {
        final boolean keyed = AdRegistration.hasAppKey();
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = keyed;
            if (mListener == null)
                return;
            if (keyed)
                mListener.onAdLoaded(this, new AdProperties(AdProperties.AdType.INTERSTITIAL));
            else
                mListener.onAdFailedToLoad(this, new AdError(1, "no app key"));
        });
        return true;
    }

    public boolean showAd()
    {
        if (!mLoaded)
            return false;
        mLoaded = false;
        Log.d("AmazonAdsStandIn", "interstitial shown");
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (mListener != null)
                mListener.onAdDismissed(this);
        }, 1000);
        return true;
    }
}
