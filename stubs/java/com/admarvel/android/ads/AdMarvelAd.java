/*
 * Stand-in for the AdMarvel SDK: a received interstitial ad.
 */
package com.admarvel.android.ads;

public class AdMarvelAd
{
}
