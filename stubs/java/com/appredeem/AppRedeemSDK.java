/*
 * Stand-in for the AppRedeem rewards SDK (a reward service, not rebuilt here). It only logs the
 * activity it is initialised with and the engagement events registered.
 */
package com.appredeem;

import android.app.Activity;
import android.util.Log;

public class AppRedeemSDK
{
    private static final String TAG = "AppRedeemStandIn";

    public static void initialize(Activity activity)
    {
        Log.d(TAG, "initialize " + activity);
    }

    public static void registerEngagement(int event)
    {
        Log.d(TAG, "registerEngagement " + event);
    }
}
