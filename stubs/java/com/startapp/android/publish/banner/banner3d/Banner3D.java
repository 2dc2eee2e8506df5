/*
 * Stand-in for the StartApp SDK: the 3D banner, a plain light-blue view. The callers never ask it
 * to load: it loads itself once made and answers the listener set by then, later on the main
 * looper: received when the SDK was initialised with a non-empty app id, else failed.
 */
package com.startapp.android.publish.banner.banner3d;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.BannerListener;

public class Banner3D extends FrameLayout
{
    private BannerListener mListener;

    public Banner3D(Context context)
    {
        super(context);
        setBackgroundColor(Color.rgb(90, 180, 240));
        setMinimumWidth(320);
        setMinimumHeight(50);
        final boolean valid = StartAppSDK.hasAppId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null)
                return;
            if (valid)
                mListener.onReceiveAd(this);
            else
                mListener.onFailedToReceiveAd(this);
        });
    }

    public void setBannerListener(BannerListener listener)
    {
        mListener = listener;
    }
}
