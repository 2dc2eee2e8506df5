/*
 * Stand-in for the Flurry ads SDK: where an ad space shows.
 */
package com.flurry.android;

public enum FlurryAdSize
{
    BANNER_TOP, FULLSCREEN
}
