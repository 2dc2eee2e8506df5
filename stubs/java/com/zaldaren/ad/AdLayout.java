/*
 * Stand-in for the house network's banner client library: the banner, a plain view in the
 * background colour it is given (a size that is not positive is refused). The callers never ask
 * it to load: it loads itself once made and answers the listener set by then, later on the main
 * looper: received when made with a non-empty app name, else failed.
 */
package com.zaldaren.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zaldaren.ad.utils.AdUtils;

public class AdLayout extends FrameLayout
{
    private final String mName;
    private final String mPlatform;
    private IAdListener mListener;

    public AdLayout(Activity activity, String name, String platform, String siteId, int width, int height, int backgroundColor,
            int textColor, int refresh, int age, String system, boolean location, boolean testMode)
    {
        super(activity);
        if (width <= 0 || height <= 0)
            throw new IllegalArgumentException("banner size " + width + "x" + height);
        mName = name;
        mPlatform = platform;
        setBackgroundColor(backgroundColor);
        setMinimumWidth(width);
        setMinimumHeight(height);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null)
                return;
            if (mName != null && mName.length() > 0)
                mListener.onReceivedAd(this);
            else
                mListener.onFailedToReceiveAd(this);
        });
    }

    public void setAdListener(IAdListener listener)
    {
        mListener = listener;
    }

    public String getUserAgent()
    {
        return "ZaldarenAd stand-in " + AdUtils.getLibVersion();
    }

    public String getResponseUrl()
    {
        return "";
    }

    public String getZaldarenAd()
    {
        return "house banner for " + mName + " on " + mPlatform;
    }

    public String getFakeNetwork()
    {
        return "";
    }
}
