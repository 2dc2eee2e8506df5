/*
 * Stand-in for the AdColony video ad SDK (an ad service, not rebuilt here). configure keeps the app's
 * version, id and zones; the V4VC listeners receive the rewards of the videos shown; the device id is
 * the one set, else a fixed one.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdColony
{
    private static final String TAG = "AdColonyStandIn";

    static String[] sZones;
    static final List<AdColonyV4VCListener> sV4VCListeners = new CopyOnWriteArrayList<AdColonyV4VCListener>();
    private static String sDeviceId = "standin-device";

    public static void configure(Activity activity, String appVersion, String appId, String... zones)
    {
        Log.d(TAG, "configure version=" + appVersion + " app=" + appId + " zones=" + zones.length);
        sZones = zones;
    }

    /**
     * Only logs in this stub; the real SDK has to hear of the activity's pause and resume through
     * these calls.
     */
    public static void pause()
    {
        Log.d(TAG, "pause");
    }

    public static void resume(Activity activity)
    {
        Log.d(TAG, "resume");
    }

    public static void addV4VCListener(AdColonyV4VCListener listener)
    {
        sV4VCListeners.add(listener);
    }

    public static String getDeviceID()
    {
        return sDeviceId;
    }

    public static void setDeviceID(String deviceId)
    {
        sDeviceId = deviceId;
    }
}
