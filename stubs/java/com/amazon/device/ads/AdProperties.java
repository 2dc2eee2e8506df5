/*
 * Stand-in for the Amazon mobile ads SDK: what kind of ad was loaded.
 */
package com.amazon.device.ads;

public class AdProperties
{
    public enum AdType
    {
        IMAGE_BANNER, INTERSTITIAL
    }

    private final AdType mAdType;

    AdProperties(AdType adType)
    {
        mAdType = adType;
    }

    public AdType getAdType()
    {
        return mAdType;
    }
}
