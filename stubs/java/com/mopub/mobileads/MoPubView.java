/*
 * Stand-in for the MoPub SDK: the banner, a plain dark-blue view. loadAd answers the listeners
 * later on the main looper: loaded with a non-empty ad unit id, else failed.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout
{
    public interface OnAdLoadedListener
    {
        void OnAdLoaded(MoPubView banner);
    }

    public interface OnAdFailedListener
    {
        void OnAdFailed(MoPubView banner);
    }

    private String mAdUnitId;
    private OnAdLoadedListener mLoadedListener;
    private OnAdFailedListener mFailedListener;

    public MoPubView(Context context)
    {
        super(context);
        setBackgroundColor(Color.rgb(20, 50, 110));
        setMinimumWidth(320);
        setMinimumHeight(50);
    }

    public void setAdUnitId(String adUnitId)
    {
        mAdUnitId = adUnitId;
    }

    /**
     * Ignored in this stub, while MoPub's real banner sends the location with its ad requests for
     * targeting.
     */
    public void setLocation(Location location)
    {
    }

    public void setKeywords(String keywords)
    {
    }

    /**
     * Ignored in this stub; MoPub's real banner reloads its ad on a timer unless this turns that
     * off.
     */
    public void setAutorefreshEnabled(boolean enabled)
    {
    }

    public void setOnAdLoadedListener(OnAdLoadedListener listener)
    {
        mLoadedListener = listener;
    }

    public void setOnAdFailedListener(OnAdFailedListener listener)
    {
        mFailedListener = listener;
    }

    public void loadAd()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdUnitId != null && mAdUnitId.length() > 0) {
                if (mLoadedListener != null)
                    mLoadedListener.OnAdLoaded(this);
            } else if (mFailedListener != null) {
                mFailedListener.OnAdFailed(this);
            }
        });
    }

    public void destroy()
    {
        mLoadedListener = null;
        mFailedListener = null;
    }
}
