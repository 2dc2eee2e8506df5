/*
 * Stand-in for the StartApp SDK: a full-page ad or offer wall. Loads are only logged (the callers
 * learn of readiness elsewhere); showAd logs the ad shown (nothing on screen), unless the activity
 * it was made with is destroyed.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StartAppAd
{
    public enum AdMode
    {
        FULLPAGE, OFFERWALL
    }

    private static final String TAG = "StartAppStandIn";
    private AdMode mMode;
    private final Context mContext;

    public StartAppAd(Context context)
    {
        mContext = context;
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void loadAd(AdMode mode)
    {
        mMode = mode;
        Log.d(TAG, "loading " + mode);
    }

    public boolean showAd()
    {
        if (mMode == null || mContext instanceof Activity && ((Activity) mContext).isDestroyed())
            return false;
        Log.d(TAG, mMode + " shown");
        return true;
    }
}
