/*
 * Keeps one static LocationManager, set by init, and picks the last known fix with the newest
 * timestamp among the enabled providers; getCurrentLocation returns null until init has run.
 */
package com.zaldaren.adhandler.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, for networks that target by location.
 */
public class LocationUtil {
    private static LocationManager mLocationManager = null;

    public static void init(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known location of the enabled providers, or null when there is none or no
     * permission to read it.
     */
    public static Location getCurrentLocation() {
        Location best = null;
        if (mLocationManager != null) {
            for (String provider : mLocationManager.getProviders(true)) {
                // A SecurityException from one provider skips only that provider, so the other
                // providers still count.
                try {
                    Location location = mLocationManager.getLastKnownLocation(provider);
                    // The newer getTime wins; on equal times the provider listed first is kept.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                }
            }
        }
        return best;
    }
}
