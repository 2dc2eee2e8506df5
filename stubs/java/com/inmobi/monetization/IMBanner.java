/*
 * Stand-in for the InMobi SDK: the banner, a plain teal view. loadBanner answers the listener
 * later on the main looper: succeeded when InMobi was initialized with a non-empty id and the
 * banner's app id (from the constructor, or setAppId) is that id, else failed.
 */
package com.inmobi.monetization;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.inmobi.commons.InMobi;

public class IMBanner extends FrameLayout
{
    private String mAppId;
    private IMBannerListener mListener;

    public IMBanner(Activity activity, String appId, int adSize)
    {
        super(activity);
        mAppId = appId;
        setBackgroundColor(Color.rgb(0, 140, 140));
        setMinimumWidth(320);
        setMinimumHeight(50);
    }

    public void setAppId(String appId)
    {
        mAppId = appId;
    }

    public void setIMBannerListener(IMBannerListener listener)
    {
        mListener = listener;
    }

    public void loadBanner()
    {
        final boolean valid = InMobi.isInitialized() && InMobi.getPropertyId().equals(mAppId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null)
                return;
            if (valid)
                mListener.onBannerRequestSucceeded(this);
            else
                mListener.onBannerRequestFailed(this, IMErrorCode.INVALID_REQUEST);
        });
    }
}
