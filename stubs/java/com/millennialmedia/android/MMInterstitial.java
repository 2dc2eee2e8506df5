/*
 * Stand-in for the Millennial Media SDK: a full-screen ad that shows nothing on screen. fetch
 * answers later on the main looper: caching then completed with a non-empty APID (the ad is then
 * available), else failed. display reports the overlay launched, and closed a second later.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MMInterstitial implements MMAd
{
    private String mApid;
    private RequestListener mListener;
    private boolean mAvailable;

    public MMInterstitial(Context context)
    {
    }

    public void setApid(String apid)
    {
        mApid = apid;
    }

    public void setListener(RequestListener listener)
    {
        mListener = listener;
    }

    public boolean isAdAvailable()
    {
        return mAvailable;
    }

    public void fetch()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mAvailable = mApid != null && mApid.length() > 0;
            if (mListener == null)
                return;
            if (mAvailable) {
                mListener.MMAdRequestIsCaching(this);
                mListener.requestCompleted(this);
            } else {
                mListener.requestFailed(this, new MMException("no APID"));
            }
        });
    }

    public boolean display()
    {
        if (!mAvailable)
            return false;
        mAvailable = false;
        Log.d("MillennialStandIn", "interstitial shown");
        if (mListener != null) {
            mListener.MMAdOverlayLaunched(this);
            new Handler(Looper.getMainLooper()).postDelayed(() -> mListener.MMAdOverlayClosed(this), 1000);
        }
        return true;
    }
}
