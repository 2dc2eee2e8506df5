/*
 * Stand-in for the MoPub SDK: a full-screen ad that shows nothing on screen. load answers the
 * listener later on the main looper: loaded with a non-empty ad unit id (then ready), else failed.
 * show reports it shown, and dismissed a second later.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial
{
    public interface InterstitialAdListener
    {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String mAdUnitId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public MoPubInterstitial(Activity activity, String adUnitId)
    {
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener)
    {
        mListener = listener;
    }

    public void load()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mReady = mAdUnitId != null && mAdUnitId.length() > 0;
            if (mListener == null)
                return;
            if (mReady)
                mListener.onInterstitialLoaded(this);
            else
                mListener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
        });
    }

    public boolean isReady()
    {
        return mReady;
    }

    public boolean show()
    {
        if (!mReady)
            return false;
        mReady = false;
        Log.d("MoPubStandIn", "interstitial shown");
        if (mListener != null) {
            mListener.onInterstitialShown(this);
            new Handler(Looper.getMainLooper()).postDelayed(() -> mListener.onInterstitialDismissed(this), 1000);
        }
        return true;
    }
}
