/*
 * Stand-in for the AdMarvel SDK: the banner, a plain pink view. requestNewAd answers the listener
 * later on the main looper: received with a non-empty partner id and site id, else failed.
 */
package com.admarvel.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Map;

public class AdMarvelView extends FrameLayout
{
    public interface AdMarvelViewListener
    {
        void onRequestAd(AdMarvelView adView);

        void onReceiveAd(AdMarvelView adView);

        void onFailedToReceiveAd(AdMarvelView adView, int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onClickAd(AdMarvelView adView, String url);

        void onExpand();

        void onClose();
    }

    private AdMarvelViewListener mListener;

    public AdMarvelView(Context context)
    {
        super(context);
        setBackgroundColor(Color.rgb(230, 80, 150));
        setMinimumWidth(320);
        setMinimumHeight(50);
    }

    public void setEnableAutoScaling(boolean enable)
    {
    }

    public void setListener(AdMarvelViewListener listener)
    {
        mListener = listener;
    }

    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null)
                return;
            mListener.onRequestAd(this);
            if (AdMarvelUtils.valid(partnerId, siteId))
                mListener.onReceiveAd(this);
            else
                mListener.onFailedToReceiveAd(this, 204, AdMarvelUtils.ErrorReason.NO_AD_FOUND);
        });
    }
}
