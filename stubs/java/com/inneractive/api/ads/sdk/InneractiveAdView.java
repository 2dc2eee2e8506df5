/*
 * Stand-in for the Inneractive ads SDK: the banner, a plain yellow view. loadAd answers the
 * listener later on the main looper: loaded with a non-empty app id, else failed.
 */
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class InneractiveAdView extends FrameLayout
{
    public enum AdType
    {
        Banner
    }

    public enum InneractiveErrorCode
    {
        NO_FILL
    }

    public interface InneractiveBannerAdListener
    {
        void inneractiveBannerLoaded(InneractiveAdView adView);

        void inneractiveDefaultBannerLoaded(InneractiveAdView adView);

        void inneractiveBannerFailed(InneractiveAdView adView, InneractiveErrorCode errorCode);

        void inneractiveBannerClicked(InneractiveAdView adView);

        void inneractiveBannerExpanded(InneractiveAdView adView);

        void inneractiveBannerCollapsed(InneractiveAdView adView);

        void inneractiveBannerResized(InneractiveAdView adView);

        void inneractiveAdWillOpenExternalApp(InneractiveAdView adView);

        void inneractiveInternalBrowserDismissed(InneractiveAdView adView);
    }

    private final String mAppId;
    private InneractiveBannerAdListener mListener;

    public InneractiveAdView(Context context, String appId, AdType adType)
    {
        super(context);
        mAppId = appId;
        setBackgroundColor(Color.rgb(240, 200, 0));
        setMinimumWidth(320);
        setMinimumHeight(50);
    }

    public void setBannerAdListener(InneractiveBannerAdListener listener)
    {
        mListener = listener;
    }

    public void loadAd()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null)
                return;
            if (mAppId != null && mAppId.length() > 0)
                mListener.inneractiveBannerLoaded(this);
            else
                mListener.inneractiveBannerFailed(this, InneractiveErrorCode.NO_FILL);
        });
    }
}
