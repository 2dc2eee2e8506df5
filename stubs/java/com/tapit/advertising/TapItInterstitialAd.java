/*
 * Stand-in for the TapIt SDK: the interstitial type (the callers only declare it, never use it).
 */
package com.tapit.advertising;

public interface TapItInterstitialAd
{
}
