/*
 * Stand-in for the Chartboost SDK: the delegate that hears about interstitials and more apps.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate
{
    public boolean shouldRequestInterstitial(String location)
    {
        return true;
    }

    public boolean shouldDisplayInterstitial(String location)
    {
        return true;
    }

    public void didCacheInterstitial(String location)
    {
    }

    public void didDismissInterstitial(String location)
    {
    }

    public void didCloseInterstitial(String location)
    {
    }

    public void didClickInterstitial(String location)
    {
    }

    public void didFailToRecordClick(String location, CBError.CBClickError error)
    {
    }

    public boolean shouldRequestMoreApps(String location)
    {
        return true;
    }

    public boolean shouldDisplayMoreApps(String location)
    {
        return true;
    }

    public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error)
    {
    }

    public void didCacheMoreApps(String location)
    {
    }
}
