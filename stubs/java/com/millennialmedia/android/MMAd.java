/*
 * Stand-in for the Millennial Media SDK: an ad (banner or interstitial) as its listener sees it.
 */
package com.millennialmedia.android;

public interface MMAd
{
}
