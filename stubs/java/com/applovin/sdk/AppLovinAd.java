/*
 * Stand-in for the AppLovin SDK: a loaded ad of one size.
 */
package com.applovin.sdk;

public class AppLovinAd
{
    private final AppLovinAdSize mSize;

    AppLovinAd(AppLovinAdSize size)
    {
        mSize = size;
    }

    public AppLovinAdSize getSize()
    {
        return mSize;
    }
}
