/*
 * Stand-in for the AdColony SDK's video ad, as its ad listener receives it.
 */
package com.jirbo.adcolony;

public class AdColonyAd
{
}
