/*
 * Implemented by the host app; the close reason text tells which of the three close paths ended
 * the ad.
 */
package com.ixtalio.sdk;

/**
 * What the host app hears about its interstitials: the ad is loaded, the shown ad was closed (the
 * reason: "user_close", "timeout" or "click"), or there is no ad for the placement.
 */
public interface IxtaLioListener {
    void onAdReady();

    void onAdClosed(String reason);

    void onNoAdsEvent();
}
