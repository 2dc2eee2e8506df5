/*
 * Static readers that query the system on every call and return text or flags for the SDK to
 * report. The network checks all go through getActiveNetworkInfo, so they see only the network the
 * system calls active: on Wi-Fi, isMobileConnected is false even when mobile data is up.
 */
package com.ixtalio.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;

/**
 * Reads the device, OS and network facts the SDK reports. Network facts come from the active
 * network: "available" is its being available, "connected" its being connected.
 */
class UtilsData {

    static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The platform's HTTP user agent, or one naming the OS when the platform has none.
     */
    static String getUserAgent() {
        // http.agent is a system property; the fallback is used only when it is absent.
        return System.getProperty("http.agent", "Android " + Build.VERSION.RELEASE);
    }

    static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    static String getModel() {
        return Build.MODEL;
    }

    static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String getDeviceLanguage(Context context) {
        // context is not used here; the language comes from the JVM's default locale, such as
        // "en".
        return Locale.getDefault().getLanguage();
    }

    static String getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are the pixels of the current display metrics, so width and height swap when the
        // orientation changes.
        return String.valueOf(metrics.widthPixels);
    }

    static String getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return String.valueOf(metrics.heightPixels);
    }

    /**
     * Whether an su binary is on the device.
     */
    static boolean isRooted() {
        // Only these two paths are checked, so an su binary anywhere else reads as not rooted.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    static String getNetworkOperatorName(Context context) {
        return getTelephonyManager(context).getNetworkOperatorName();
    }

    /**
     * The mobile country code: the first three digits of the network operator, or "" without one.
     */
    static String getMCC(Context context) {
        String operator = getTelephonyManager(context).getNetworkOperator();
        // For example, "310260" gives "310" here and "260" from getMNC; a two-digit operator gives
        // "" from both.
        return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /**
     * The mobile network code: the network operator's digits after the country code, or "".
     */
    static String getMNC(Context context) {
        String operator = getTelephonyManager(context).getNetworkOperator();
        // An operator of exactly three digits gives "" here, while getMCC still returns those
        // three digits.
        return operator != null && operator.length() > 3 ? operator.substring(3) : "";
    }

    /**
     * The active network's type name ("WIFI", "MOBILE"), or "" when none is connected.
     */
    static String getCurrentConnection(Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        // The network must be connected, not just available, for its name to be returned.
        return ni != null && ni.isConnected() ? ni.getTypeName() : "";
    }

    static boolean isWifiAvailable(Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        // Available means the network could be used, so this can be true while the network is not
        // yet connected.
        return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI && ni.isAvailable();
    }

    static boolean isWifiConnected(Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI && ni.isConnected();
    }

    static boolean isMobileAvailable(Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        return ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE && ni.isAvailable();
    }

    static boolean isMobileConnected(Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        return ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE && ni.isConnected();
    }

    static boolean isRoaming(Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        // Roaming is read from whichever network is active, Wi-Fi included.
        return ni != null && ni.isRoaming();
    }

    static String getMACAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi service is taken from the application context, not the caller's.
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, and every caller above treats that as false or
        // "".
        return connectivityManager.getActiveNetworkInfo();
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
