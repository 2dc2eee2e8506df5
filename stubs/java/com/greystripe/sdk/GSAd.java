/*
 * Stand-in for the Greystripe SDK: an ad (banner or full-screen) as its listeners see it.
 */
package com.greystripe.sdk;

public interface GSAd
{
}
