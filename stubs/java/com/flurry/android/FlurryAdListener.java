/*
 * Stand-in for the Flurry ads SDK: the listener of all ad spaces.
 */
package com.flurry.android;

public interface FlurryAdListener
{
    boolean shouldDisplayAd(String adSpace, FlurryAdType type);

    void onAdClicked(String adSpace);

    void onAdClosed(String adSpace);

    void onAdOpened(String adSpace);

    void onApplicationExit(String adSpace);

    void onRenderFailed(String adSpace);

    void onRendered(String adSpace);

    void onVideoCompleted(String adSpace);

    void spaceDidReceiveAd(String adSpace);

    void spaceDidFailToReceiveAd(String adSpace);
}
