/*
 * Stand-in for the Millennial Media SDK: the banner, a plain grey-blue view. getAd answers the
 * listener later on the main looper: completed with a non-empty APID, else failed.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MMAdView extends FrameLayout implements MMAd
{
    private String mApid;
    private RequestListener mListener;

    public MMAdView(Activity activity)
    {
        super(activity);
        setBackgroundColor(Color.rgb(70, 100, 130));
    }

    public void setWidth(int width)
    {
        setMinimumWidth(width);
    }

    public void setHeight(int height)
    {
        setMinimumHeight(height);
    }

    public void setApid(String apid)
    {
        mApid = apid;
    }

    public void setListener(RequestListener listener)
    {
        mListener = listener;
    }

    /**
     * Ignored in this stub; the real SDK sends the request's targeting with getAd.
     */
    public void setMMRequest(MMRequest request)
    {
    }

    public void getAd()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null)
                return;
            if (mApid != null && mApid.length() > 0)
                mListener.requestCompleted(this);
            else
                mListener.requestFailed(this, new MMException("no APID"));
        });
    }
}
