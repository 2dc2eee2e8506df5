/*
 * Stand-in for the Greystripe SDK: the banner, a plain purple view; refresh fetches an ad.
 */
package com.greystripe.sdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class GSMobileBannerAdView extends FrameLayout implements GSAd
{
    private final String mAppId;
    private final GSListeners mListeners = new GSListeners();

    public GSMobileBannerAdView(Context context, String appId)
    {
        super(context);
        mAppId = appId;
        setBackgroundColor(Color.rgb(110, 60, 160));
        setMinimumWidth(320);
        setMinimumHeight(50);
    }

    public void addListener(GSAdListener listener)
    {
        mListeners.list.add(listener);
    }

    public void removeListener(GSAdListener listener)
    {
        mListeners.list.remove(listener);
    }

    public void refresh()
    {
        mListeners.fetch(this, mAppId, () -> {
        });
    }
}
