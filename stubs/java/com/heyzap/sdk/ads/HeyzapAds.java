/*
 * Stand-in for the Heyzap ads SDK: start keeps the publisher id that ads are loaded with.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds
{
    public interface BannerListener
    {
        void onAdLoaded(BannerAdView bannerAdView);

        void onAdError(BannerAdView bannerAdView, BannerError bannerError);

        void onAdClicked(BannerAdView bannerAdView);
    }

    public static class BannerError
    {
        @Override
        public String toString()
        {
            return "no publisher id";
        }
    }

    static String sPublisherId;

    public static void start(String publisherId, Activity activity)
    {
        sPublisherId = publisherId;
    }

    static boolean started()
    {
        return sPublisherId != null && sPublisherId.length() > 0;
    }
}
