/*
 * Holds the host app's package name and version name, read once in the constructor. The
 * orientation is read from the current configuration on every call, so it follows rotation.
 */
package com.ixtalio.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * The host app: package name and version, read once; its orientation, read when asked.
 */
class ModelApplicationData {
    private static final String LOG_TAG = ModelApplicationData.class.getSimpleName();

    private Context mContext;
    private String mAppPackageName;
    private String mAppPackageVersionName;

    public ModelApplicationData(Context context) {
        mContext = context;
        mAppPackageName = context.getPackageName();
        try {
            // If the package lookup fails, the version name stays null and only an error is
            // logged.
            mAppPackageVersionName = context.getPackageManager().getPackageInfo(mAppPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            UtilsLogger.e(LOG_TAG, "package not found " + mAppPackageName, e);
        }
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public String getAppPackageVersionName() {
        return mAppPackageVersionName;
    }

    /**
     * "landscape" or "portrait".
     */
    public String getCurrentOrientationAsString() {
        // Any orientation other than landscape, undefined included, reads as portrait.
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }
}
