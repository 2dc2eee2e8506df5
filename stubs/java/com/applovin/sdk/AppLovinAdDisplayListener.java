/*
 * Stand-in for the AppLovin SDK: an ad's display and hide.
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener
{
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
