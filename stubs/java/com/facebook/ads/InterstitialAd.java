/*
 * Stand-in for the Facebook Audience Network SDK: a full-screen ad that shows nothing on screen.
 * loadAd answers later on the main looper (loaded with a non-empty placement id, else an error);
 * show, once loaded, reports it displayed and, a second later, dismissed.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad
{
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    /**
     * The context is not kept here, while the Audience Network SDK needs it to launch the ad's
     * screen.
     */
    public InterstitialAd(Context context, String placementId)
    {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener)
    {
        mListener = listener;
    }

    public void loadAd()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = mPlacementId != null && mPlacementId.length() > 0;
            if (mListener == null)
                return;
            if (mLoaded)
                mListener.onAdLoaded(this);
            else
                mListener.onError(this, new AdError());
        });
    }

    public boolean show()
    {
        if (!mLoaded)
            return false;
        mLoaded = false;
        Log.d("AudienceStandIn", "interstitial shown");
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (mListener != null)
                mListener.onInterstitialDisplayed(this);
        });
        main.postDelayed(() -> {
            if (mListener != null)
                mListener.onInterstitialDismissed(this);
        }, 1000);
        return true;
    }
}
