/*
 * Public static facade for host apps. init, getInterstitial and showInterstitial reject a null
 * context or an empty placement id with a log line, hand valid calls to the impl instance and
 * catch exceptions so they are logged instead of reaching the caller. unityInit sets the Unity
 * origin and listener object before the normal init.
 */
package com.ixtalio.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Static public entry points that all delegate to one shared IxtaLioSDKImp.
 */
public class IxtaLioSDK {
    private static final String LOG_TAG = IxtaLioSDK.class.getSimpleName();
    /**
     * Created once at class load, so every call works on the same implementation state.
     */
    private static IxtaLioSDKImp impl = new IxtaLioSDKImp();

    /**
     * The global origin and listener are written before init runs, so InitBaseRunnableTask skips
     * its own SingletonFactory.init and GetAdTask later sends no-ads to the named Unity object.
     */
    public static void unityInit(Context ctx, String gameObjectListener) {
        Log.d("IxtaLioSDK", "In unityInit");
        GlobalDef.ORIGIN_VALUE = "unity";
        GlobalDef.UNITY_OBJ_LISTENER = gameObjectListener;
        init(ctx);
    }

    public static void init(Context context) {
        try {
            if (context == null) {
                UtilsLogger.e(LOG_TAG, "context is null");
            } else {
                impl.init(context);
            }
        } catch (Exception ex) {
            UtilsLogger.e(LOG_TAG, "Init", ex);
        }
    }


    /**
     * The listener is not checked here and may be null; GetAdTask tolerates a null listener.
     */
    public static void getInterstitial(Context context, String placementID, IxtaLioListener ixtaLioListener) {
        Log.d("IxtaLioSDK", "In getInterstitial");
        if (context == null) {
            UtilsLogger.e(LOG_TAG, "context is null");
        }
        else if (placementID == null || placementID.isEmpty()) {
            UtilsLogger.e(LOG_TAG, "placementID is empty");
        }
        else {
            try {
                impl.getInterstitial(context, placementID, ixtaLioListener);
            } catch (Exception ex) {
                UtilsLogger.e(LOG_TAG, "GetInterstitial", ex);
            }
        }
    }


    public static void showInterstitial(String placementID) throws Exception {
        Log.d("IxtaLioSDK", "In showInterstitial");

        try {
            if (placementID == null || placementID.isEmpty()) {
                UtilsLogger.e(LOG_TAG, "placementID is empty");
            }
            else if (impl.showInterstitial(placementID) == EnumIxtaLioReturnValues.PLACEMENT_ID_WAS_NOT_PREPARED) {
                UtilsLogger.e(LOG_TAG, "A flow was detected in which GetInterstitial was called before ShowInterstitial. Please call GetInterstitial first in order to prepare the ad correctly");
                throw new Exception("Incorrect flow: ShowInterstitial was called without a proper getInterstitial");
            }
        } catch (Exception ex) {
            UtilsLogger.e(LOG_TAG, "ShowInterstitial", ex);
        }
    }

    public static String getIxtaLioVersion() {
        return GlobalDef.SDK_VERSION;
    }

    /**
     * Passed straight to impl, with no range check and no exception handling here.
     */
    public static void setLogLevel(int logLevel) {
        impl.setLogLevel(logLevel);
    }

}
