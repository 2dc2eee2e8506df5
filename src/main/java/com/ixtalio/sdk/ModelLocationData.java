/*
 * Looks up the location service on every call; a missing service and a disabled GPS provider both
 * give 0, otherwise the result is 1.
 */
package com.ixtalio.sdk;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the device's GPS is on, read when asked; 1 or 0 like the SDK's other flags.
 */
class ModelLocationData {
    private Context mContext;

    public ModelLocationData(Context context) {
        mContext = context;
    }

    public int isGpsEnabled() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
    }
}
