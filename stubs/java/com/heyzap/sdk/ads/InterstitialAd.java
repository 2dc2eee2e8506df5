/*
 * Stand-in for the Heyzap ads SDK: display shows an interstitial (nothing on screen, only logged)
 * when started with a non-empty publisher id.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd
{
    public static void display(Activity activity)
    {
        if (HeyzapAds.started())
            Log.d("HeyzapStandIn", "interstitial shown");
    }
}
