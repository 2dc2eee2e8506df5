/*
 * Stand-in for the Flurry ads SDK. getAd fetches later on the main looper: with an agent API key
 * and a non-empty ad space, the listener hears spaceDidReceiveAd (and is left to call displayAd),
 * or with no listener the ad is displayed at once; else spaceDidFailToReceiveAd. displayAd asks
 * shouldDisplayAd, then puts a plain green view in the banner's container and reports it rendered,
 * or shows a full-screen ad (nothing on screen): opened, and closed a second later.
 */
package com.flurry.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class FlurryAds
{
    private static FlurryAdListener sListener;
    private static final Map<String, FlurryAdSize> sSizes = new HashMap<String, FlurryAdSize>();

    /**
     * Empty in this stub, while Flurry prepares its ad module in this call.
     */
    public static void initializeAds(Context context)
    {
    }

    public static void setAdListener(FlurryAdListener listener)
    {
        sListener = listener;
    }

    /**
     * The timeout is ignored here, so the fetch is always answered on a later main looper turn,
     * never timed out.
     */
    public static void getAd(Context context, String adSpace, ViewGroup container, FlurryAdSize size, long timeout)
    {
        sSizes.put(adSpace, size);
        final FlurryAdListener listener = sListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean found = FlurryAgent.sApiKey != null && FlurryAgent.sApiKey.length() > 0 && adSpace != null && adSpace.length() > 0;
            if (!found) {
                if (listener != null)
                    listener.spaceDidFailToReceiveAd(adSpace);
            } else if (listener != null) {
                listener.spaceDidReceiveAd(adSpace);
            } else {
                displayAd(context, adSpace, container);
            }
        });
    }

    public static void displayAd(Context context, String adSpace, ViewGroup container)
    {
        final FlurryAdListener listener = sListener;
        boolean banner = sSizes.get(adSpace) == FlurryAdSize.BANNER_TOP;
        if (listener != null && !listener.shouldDisplayAd(adSpace, banner ? FlurryAdType.WEB_BANNER : FlurryAdType.WEB_TAKEOVER))
            return;
        if (banner) {
            View view = new View(context);
            view.setBackgroundColor(Color.rgb(0, 150, 80));
            view.setMinimumWidth(320);
            view.setMinimumHeight(50);
            container.removeAllViews();
            container.addView(view);
            if (listener != null)
                listener.onRendered(adSpace);
            return;
        }
        Log.d("FlurryStandIn", "full-screen ad shown: " + adSpace);
        if (listener != null) {
            listener.onAdOpened(adSpace);
            new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdClosed(adSpace), 1000);
        }
    }
}
