/*
 * Collects a snapshot of device facts once, in the constructor, and exposes them through read-only
 * getters. init fills every field from UtilsData helpers, derives a zero-padded comparable OS
 * version and an "android <version>" full name, and stores the rooted check as 1 or 0. It then
 * asks Google Play services for the advertising id and its limit-tracking flag. Nothing is
 * refreshed after construction, so the values reflect the moment the object was built.
 */
package com.ixtalio.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

class ModelPhysicalData
{
    private static final String LOG_TAG = ModelPhysicalData.class.getSimpleName();

    private String mDeviceModel;
    private String mDeviceLanguage;
    private String mDeviceIsoCode;
    private String mDeviceOsType; // android
    private String mDeviceOsVersion;
    private String mDeviceOSFullName;
    /**
     * OS version with each numeric part padded to eight digits; see getVersionWithLeadingZeros.
     */
    private String mDeviceOsComparableVersion;
    private String mAdvertisingId;
    private int mLimitAdTracking; // 1 when the user limited ad tracking; sent as limit_ad_track
    private String mAndroidId;
    private String mManufacturer;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * 1 when UtilsData.isRooted() reported a rooted device, else 0.
     */
    private int mIsRooted;

    public String getDeviceOsType() {
        return mDeviceOsType;
    }

    public String getDeviceOsVersion() {
        return mDeviceOsVersion;
    }

    public String getDeviceOsComparableVersion() {
        return mDeviceOsComparableVersion;
    }

    public String getDeviceOSFullName() {
        return mDeviceOSFullName;
    }

    public String getAdvertisingId() {
        return mAdvertisingId;
    }

    public int isLimitAdTracking() {
        return mLimitAdTracking;
    }

    public String getAndroidId() {

        return mAndroidId;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public int getScreenWidth() {

        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public String getDeviceLanguage() {
        return mDeviceLanguage;
    }

    public int IsRooted() {
        return mIsRooted;
    }

    /**
     * All collection runs synchronously here, including the advertising id lookup, so building
     * this object blocks for as long as that lookup takes.
     */
    public ModelPhysicalData(Context context) {
        init(context);
    }

    private void init(Context context) {
        mDeviceOsType = "android";
        mDeviceOsVersion = UtilsData.getOSVersion();
        mDeviceOsComparableVersion = getVersionWithLeadingZeros(mDeviceOsVersion);
        // Uses the raw version, not the padded one, so version "9" gives "android 9".
        mDeviceOSFullName = mDeviceOsType + " " + mDeviceOsVersion;

        mAndroidId = UtilsData.getAndroidId(context);
        mManufacturer = UtilsData.getManufacturer();
        mDeviceModel = UtilsData.getModel();
        mScreenWidth = getScreenWidth(context);
        mScreenHeight = getScreenHeight(context);
        mDeviceLanguage = UtilsData.getDeviceLanguage(context);
        mIsRooted = UtilsData.isRooted() ? 1 : 0;

        try {
            // This library call blocks while it reaches Google Play services.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            mAdvertisingId = adInfo.getId();
            mLimitAdTracking = adInfo.isLimitAdTrackingEnabled() ? 1 : 0;
        }
        catch (IOException e) {

            // Each failure is only logged. mAdvertisingId stays null and mLimitAdTracking stays
            // 0.
            UtilsLogger.e(LOG_TAG, "AdvertisingIdClient.getAdvertisingIdInfo throw " + e.getMessage(), e);

        }
        catch (GooglePlayServicesNotAvailableException e) {

            UtilsLogger.e(LOG_TAG, "AdvertisingIdClient.getAdvertisingIdInfo throw " + e.getMessage(), e);

        }
        catch (GooglePlayServicesRepairableException e) {

            UtilsLogger.e(LOG_TAG, "AdvertisingIdClient.getAdvertisingIdInfo throw " + e.getMessage(), e);

        }
    }

    /**
     * Pads each dot-separated numeric part to eight digits so that plain string comparison orders
     * versions numerically. For example, "9.0" becomes "00000009.00000000" and "10" becomes
     * "00000010", which sorts after it, whereas as text "10" sorts before "9". Parts rejected by
     * UtilsFormat.isValidNumber are dropped. A null or empty version, or one where no part passes,
     * comes back unchanged.
     */
    private String getVersionWithLeadingZeros(String version) {
        if (!TextUtils.isEmpty(version)) {
            StringBuilder sb = new StringBuilder();
            String[] parts = version.split ("\\."); // Splitting String
            for (String part : parts) {
                if (UtilsFormat.isValidNumber(Integer.class, part)) {
                    String newPart = String.format("%08d", Integer.parseInt(part));
                    sb.append(newPart).append(".");
                }
            }
            if (sb.length() > 0) {
                // Removes the trailing dot appended after the last kept part.
                version = sb.toString().substring(0, sb.toString().length() - 1);
            }
        }

        return version;
    }

    /**
     * UtilsData supplies the width as text; anything that is not a valid integer becomes 0, so the
     * field never holds a parse failure.
     */
    private int getScreenWidth(Context context) {
        String width = UtilsData.getScreenWidth(context);
        return UtilsFormat.isValidNumber(Integer.class, width) ? Integer.parseInt(width) : 0;
    }

    private int getScreenHeight(Context context) {
        String height = UtilsData.getScreenHeight(context);
        return UtilsFormat.isValidNumber(Integer.class, height) ? Integer.parseInt(height) : 0;
    }
}
