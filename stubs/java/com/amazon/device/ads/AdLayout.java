/*
 * Stand-in for the Amazon mobile ads SDK: the banner, a plain orange view. loadAd answers its
 * listener later on the main looper: loaded with an app key set, failed without one.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad
{
    private AdListener mListener;

    public AdLayout(Activity activity, AdSize size)
    {
        super(activity);
        setBackgroundColor(Color.rgb(255, 153, 0));
        setMinimumWidth(size.width);
        setMinimumHeight(size.height);
    }

    public void setListener(AdListener listener)
    {
        mListener = listener;
    }

    public boolean loadAd(AdTargetingOptions options)
    {
        final boolean keyed = AdRegistration.hasAppKey();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null)
                return;
            if (keyed)
                mListener.onAdLoaded(this, new AdProperties(AdProperties.AdType.IMAGE_BANNER));
            else
                mListener.onAdFailedToLoad(this, new AdError(1, "no app key"));
        });
        return true;
    }
}
