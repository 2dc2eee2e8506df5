/*
 * Stand-in for the InMobi SDK: initialize keeps the property id; banners load only once it is
 * non-empty, and only for that id.
 */
package com.inmobi.commons;

import android.content.Context;

public class InMobi
{
    private static String sPropertyId;

    public static void initialize(Context context, String propertyId)
    {
        sPropertyId = propertyId;
    }

    public static boolean isInitialized()
    {
        return sPropertyId != null && sPropertyId.length() > 0;
    }

    public static String getPropertyId()
    {
        return sPropertyId;
    }
}
