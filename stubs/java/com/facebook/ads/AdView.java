/*
 * Stand-in for the Facebook Audience Network SDK: the banner, a plain blue view. loadAd answers
 * the listener set by then, later on the main looper: loaded with a non-empty placement id, else
 * an error.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad
{
    private final String mPlacementId;
    private AdListener mListener;

    /**
     * The size is not read here, while the Audience Network SDK sizes the banner from it.
     */
    public AdView(Context context, String placementId, AdSize size)
    {
        super(context);
        mPlacementId = placementId;
        setBackgroundColor(Color.rgb(59, 89, 152));
        setMinimumWidth(320);
        setMinimumHeight(50);
    }

    public void setAdListener(AdListener listener)
    {
        mListener = listener;
    }

    public void loadAd()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null)
                return;
            if (mPlacementId != null && mPlacementId.length() > 0)
                mListener.onAdLoaded(this);
            else
                mListener.onError(this, new AdError());
        });
    }
}
