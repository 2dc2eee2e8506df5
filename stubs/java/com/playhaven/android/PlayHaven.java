/*
 * Stand-in for the PlayHaven SDK: configure keeps the token and secret; an empty one is refused.
 */
package com.playhaven.android;

import android.content.Context;

public class PlayHaven
{
    private static boolean sConfigured;

    public static void configure(Context context, String token, String secret) throws PlayHavenException
    {
        sConfigured = token != null && token.length() > 0 && secret != null && secret.length() > 0;
        if (!sConfigured)
            throw new PlayHavenException("token and secret are needed");
    }

    public static boolean isConfigured()
    {
        return sConfigured;
    }
}
