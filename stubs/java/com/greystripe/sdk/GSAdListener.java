/*
 * Stand-in for the Greystripe SDK: the listener of an ad.
 */
package com.greystripe.sdk;

public interface GSAdListener
{
    void onFetchedAd(GSAd ad);

    void onFailedToFetchAd(GSAd ad, GSAdErrorCode error);

    void onAdClickthrough(GSAd ad);

    void onAdDismissal(GSAd ad);

    void onAdExpansion(GSAd ad);

    void onAdCollapse(GSAd ad);

    void onAdResize(GSAd ad, int width, int height, int x, int y);
}
