/*
 * Stand-in for the StartApp SDK: init keeps the developer and app ids; banners load only with a
 * non-empty app id.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK
{
    private static String sAppId;

    public static void init(Context context, String developerId, String appId, boolean returnAds)
    {
        sAppId = appId;
    }

    public static boolean hasAppId()
    {
        return sAppId != null && sAppId.length() > 0;
    }
}
