/*
 * Stand-in for the Chartboost SDK: the error kinds its delegate is told about.
 */
package com.chartboost.sdk.Model;

public class CBError
{
    public enum CBClickError
    {
        INTERNAL
    }

    public enum CBImpressionError
    {
        NO_AD_FOUND
    }
}
