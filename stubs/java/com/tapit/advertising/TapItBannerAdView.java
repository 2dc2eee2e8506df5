/*
 * Stand-in for the TapIt SDK: the banner, a plain green-grey view. startRequestingAdsForZone
 * answers the listener set by then, later on the main looper: received with a non-empty zone id,
 * else an error; stopRequestingAds drops a pending answer.
 */
package com.tapit.advertising;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class TapItBannerAdView extends FrameLayout
{
    public interface BannerAdListener
    {
        void onReceiveBannerAd(TapItBannerAdView ad);

        void onBannerAdError(TapItBannerAdView ad, String errorMsg);

        void onBannerAdFullscreen(TapItBannerAdView ad);

        void onBannerAdDismissFullscreen(TapItBannerAdView ad);

        void onBannerAdLeaveApplication(TapItBannerAdView ad);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BannerAdListener mListener;

    public TapItBannerAdView(Context context)
    {
        super(context);
        setBackgroundColor(Color.rgb(90, 130, 110));
        setMinimumWidth(320);
        setMinimumHeight(50);
    }

    public void setListener(BannerAdListener listener)
    {
        mListener = listener;
    }

    public void startRequestingAdsForZone(String zone)
    {
        mHandler.post(() -> {
            if (mListener == null)
                return;
            if (zone != null && zone.length() > 0)
                mListener.onReceiveBannerAd(this);
            else
                mListener.onBannerAdError(this, "no zone id");
        });
    }

    public void stopRequestingAds()
    {
        mHandler.removeCallbacksAndMessages(null);
    }
}
