/*
 * Stand-in for the Flurry ads SDK: the kind of ad about to show.
 */
package com.flurry.android;

public enum FlurryAdType
{
    WEB_BANNER, WEB_TAKEOVER
}
