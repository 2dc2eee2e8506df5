/*
 * Stand-in for the TapGage publisher SDK's connector (an ad service, not rebuilt here). Showing an
 * interstitial only logs it.
 */
package com.tapgage.publisherlibrary;

import android.app.Activity;
import android.util.Log;

public class TapgageConnector
{
    private static final String TAG = "TapGageStandIn";

    public TapgageConnector(String apiId, String apiKey)
    {
        Log.d(TAG, "connector api id=" + apiId);
    }

    public void showInterstitial(Activity activity)
    {
        Log.d(TAG, "showInterstitial in " + activity);
    }
}
