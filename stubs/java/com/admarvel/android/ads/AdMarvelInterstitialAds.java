/*
 * Stand-in for the AdMarvel SDK: interstitials that show nothing on screen, with one listener for
 * all (set on the class). requestNewInterstitialAd answers later on the main looper: received with
 * a non-empty partner id and site id, else failed. displayInterstitial reports it displayed, and
 * closed a second later.
 */
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public class AdMarvelInterstitialAds
{
    public interface AdMarvelInterstitialAdListener
    {
        void onRequestInterstitialAd();

        void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String adId, AdMarvelAd adMarvelAd);

        void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String adId, int errorCode,
                AdMarvelUtils.ErrorReason errorReason);

        void onInterstitialDisplayed();

        void onClickInterstitialAd(String url);

        void onCloseInterstitialAd();

        void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity);

        void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity adMarvelVideoActivity);
    }

    private static AdMarvelInterstitialAdListener sListener;

    public AdMarvelInterstitialAds(Context context, int setting1, int setting2, int setting3, int setting4)
    {
    }

    public static void setListener(AdMarvelInterstitialAdListener listener)
    {
        sListener = listener;
    }

    public void requestNewInterstitialAd(Context context, Map<String, Object> targetParams, String partnerId, String siteId)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdMarvelInterstitialAdListener listener = sListener;
            if (listener == null)
                return;
            listener.onRequestInterstitialAd();
            if (AdMarvelUtils.valid(partnerId, siteId))
                listener.onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, siteId, new AdMarvelAd());
            else
                listener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, siteId, 204,
                        AdMarvelUtils.ErrorReason.NO_AD_FOUND);
        });
    }

    public boolean displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String adId, AdMarvelAd adMarvelAd)
    {
        Log.d("AdMarvelStandIn", "interstitial shown: " + adId);
        final AdMarvelInterstitialAdListener listener = sListener;
        if (listener != null) {
            listener.onInterstitialDisplayed();
            new Handler(Looper.getMainLooper()).postDelayed(listener::onCloseInterstitialAd, 1000);
        }
        return true;
    }
}
