/*
 * Stand-in for the AppLovin SDK: the view that renders an ad, a plain view. renderAd reports the ad
 * displayed later on the main looper, and hidden a second after that.
 */
package com.applovin.adview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends FrameLayout
{
    private AppLovinAdDisplayListener mListener;

    /**
     * The size is ignored in this stub, while AppLovin lays the view out for the size given.
     */
    public AppLovinAdView(AppLovinAdSize size, Activity activity)
    {
        super(activity);
        setBackgroundColor(Color.rgb(0, 120, 200));
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener)
    {
        mListener = listener;
    }

    public void renderAd(AppLovinAd ad)
    {
        Log.d("AppLovinStandIn", "ad rendered");
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (mListener != null)
                mListener.adDisplayed(ad);
        });
        main.postDelayed(() -> {
            if (mListener != null)
                mListener.adHidden(ad);
        }, 1000);
    }
}
