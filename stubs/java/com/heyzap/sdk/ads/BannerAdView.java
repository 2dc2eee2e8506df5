/*
 * Stand-in for the Heyzap ads SDK: the banner, a plain red view. load answers the listener later
 * on the main looper: loaded once started with a non-empty publisher id, else an error.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout
{
    private HeyzapAds.BannerListener mListener;

    public BannerAdView(Activity activity)
    {
        super(activity);
        setBackgroundColor(Color.rgb(220, 50, 50));
        setMinimumWidth(320);
        setMinimumHeight(50);
    }

    public void setBannerListener(HeyzapAds.BannerListener listener)
    {
        mListener = listener;
    }

    public void load()
    {
        final boolean started = HeyzapAds.started();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null)
                return;
            if (started)
                mListener.onAdLoaded(this);
            else
                mListener.onAdError(this, new HeyzapAds.BannerError());
        });
    }
}
