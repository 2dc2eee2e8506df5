/*
 * Stand-in for the AdMarvel SDK: initialisation, logging, the networks it mediates and failure
 * reasons.
 */
package com.admarvel.android.ads;

import android.app.Activity;

import java.util.Map;

public class AdMarvelUtils
{
    public enum SDKAdNetwork
    {
        ADMARVEL
    }

    public enum ErrorReason
    {
        NO_AD_FOUND
    }

    /**
     * Has an empty body in this stub, so nothing is logged either way, whereas the AdMarvel SDK
     * turns its own logging on or off.
     */
    public static void enableLogging(boolean enable)
    {
    }

    public static void initialize(Activity activity, Map<SDKAdNetwork, String> publisherIds)
    {
    }

    static boolean valid(String partnerId, String siteId)
    {
        return partnerId != null && partnerId.length() > 0 && siteId != null && siteId.length() > 0;
    }
}
