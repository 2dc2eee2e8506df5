/*
 * Stand-in for the PlayHaven SDK: the session-open request (only logged, when configured).
 */
package com.playhaven.android.req;

import android.content.Context;
import android.util.Log;

import com.playhaven.android.PlayHaven;

public class OpenRequest
{
    public void send(Context context)
    {
        Log.d("PlayHavenStandIn", "open request " + (PlayHaven.isConfigured() ? "sent" : "refused: not configured"));
    }
}
