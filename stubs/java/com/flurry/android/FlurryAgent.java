/*
 * Stand-in for the Flurry analytics agent: keeps the API key that ads are fetched with.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent
{
    static String sApiKey;

    public static void init(Context context, String apiKey)
    {
        sApiKey = apiKey;
    }

    /**
     * Empty here, while Flurry starts its analytics session in this call.
     */
    public static void onStartSession(Context context)
    {
    }
}
