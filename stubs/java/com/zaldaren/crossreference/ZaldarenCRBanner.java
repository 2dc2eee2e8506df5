/*
 * Stand-in for the house network's cross-promotion client library: a full-screen cross-promotion
 * that shows nothing on screen. prepareCR answers later on the main looper: ready once initCR was
 * given a non-empty app name, else nothing (logged); ShowCR logs the cross-promotion shown.
 */
package com.zaldaren.crossreference;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ZaldarenCRBanner
{
    private static final String TAG = "ZaldarenCRStandIn";
    private static final ZaldarenCRBanner sInstance = new ZaldarenCRBanner();
    private String mName;
    private boolean mReady;

    public static ZaldarenCRBanner getInstance()
    {
        return sInstance;
    }

    public void initCR(Activity activity, String name, String platform, int screenWidth, int screenHeight)
    {
        mName = name;
    }

    public void createCachedWebView(Activity activity)
    {
    }

    public void prepareCR(Context context, IAdLoadUrlHandlerListener listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mReady = mName != null && mName.length() > 0;
            if (mReady)
                listener.crossRefWebViewReady();
            else
                Log.d(TAG, "not initialised: no cross-promotion");
        });
    }

    public void ShowCR()
    {
        if (mReady)
            Log.d(TAG, "cross-promotion shown for " + mName);
        mReady = false;
    }
}
