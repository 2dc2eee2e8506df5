/*
 * Stand-in for the Amazon mobile ads SDK: an ad (banner or interstitial) as its listener sees it.
 */
package com.amazon.device.ads;

public interface Ad
{
}
