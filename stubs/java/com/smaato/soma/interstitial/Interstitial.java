/*
 * Stand-in for the Smaato SOMA SDK: a full-screen ad that shows nothing on screen. It loads like a
 * banner (ready to show with publisher and adspace ids set, else failed); show reports it about to
 * show, and about to close a second later.
 */
package com.smaato.soma.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.smaato.soma.AdSettings;
import com.smaato.soma.BannerView;
import com.smaato.soma.ErrorCode;

public class Interstitial
{
    private final BannerView mBanner;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public Interstitial(Context context)
    {
        mBanner = new BannerView(context);
        mBanner.addAdListener((downloader, received) -> {
            mReady = received.getErrorCode() == ErrorCode.NO_ERROR;
            if (mListener == null)
                return;
            if (mReady)
                mListener.onReadyToShow();
            else
                mListener.onFailedToLoadAd();
        });
    }

    public void setInterstitialAdListener(InterstitialAdListener listener)
    {
        mListener = listener;
    }

    public AdSettings getAdSettings()
    {
        return mBanner.getAdSettings();
    }

    public void asyncLoadNewBanner()
    {
        mBanner.asyncLoadNewBanner();
    }

    public void show()
    {
        if (!mReady)
            return;
        mReady = false;
        Log.d("SmaatoStandIn", "interstitial shown");
        if (mListener != null) {
            mListener.onWillShow();
            new Handler(Looper.getMainLooper()).postDelayed(mListener::onWillClose, 1000);
        }
    }
}
