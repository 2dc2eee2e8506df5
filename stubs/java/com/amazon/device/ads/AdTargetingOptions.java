/*
 * Stand-in for the Amazon mobile ads SDK: targeting of a load (none is kept).
 */
package com.amazon.device.ads;

public class AdTargetingOptions
{
}
