/*
 * Requests one ad for a placement over HTTP and passes the outcome to the session state, the next
 * task in the chain and the host app. prepareHttpRequest runs first. It checks the configuration
 * manager and the SDK state, registers this task with the session manager under the placement id,
 * gathers device, network, location and app values from shared managers into URL parameters, and
 * builds a GET request to the ad-serving endpoint. onHttpResponse parses a 200 body into AdData
 * and reports the result to a following GetAdUsageTaskRequest. It then starts the next chain step
 * and either builds a WebViewForAd for the placement or clears the placement and signals no ads.
 */
package com.ixtalio.sdk;

import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GetAdTask extends HttpRunnableTask {

    private static final String LOG_TAG = GetAdTask.class.getSimpleName();
    /**
     * Requested placement id. It keys the session and ad manager maps and is compared against the
     * placement id the server returns.
     */
    private String mPlacementId;
    /**
     * May be null. On error it is notified only when the Unity path is not taken, and on success
     * it is handed to the WebViewForAd.
     */
    private IxtaLioListener mIxtaLioListener;

    GetAdTask(String placementID, IxtaLioListener ixtaLioListener) {
        mPlacementId = placementID;
        mIxtaLioListener = ixtaLioListener;
    }

    @Override
    protected void prepareHttpRequest() {

        ConfigurationManager configurationManager = SingletonFactory.instance().getManager(ConfigurationManager.class);

        // In this branch and the disabled-state branch, request is not assigned here and only a
        // log line is written.
        if (configurationManager == null) {
            UtilsLogger.e(LOG_TAG, "managers have not been started");
        } else if (configurationManager.getSdkState() == EnumSdkState.SDK_STATE_DISABLE) {
            UtilsLogger.i(LOG_TAG, "sdk state is disabled. stop the chain of tasks");
        } else {

            ModelPhysicalData modelPhysicalData = SingletonFactory.instance().getManager(ModelPhysicalData.class);
            ModelNetworkAndConnectionData modelNetworkAndConnectionData = SingletonFactory.instance().getManager(ModelNetworkAndConnectionData.class);
            ModelLocationData modelLocationData = SingletonFactory.instance().getManager(ModelLocationData.class);
            SessionManager sessionManager = SingletonFactory.instance().getManager(SessionManager.class);
            ModelApplicationData modelApplicationData = SingletonFactory.instance().getManager(ModelApplicationData.class);

            // The task is registered before the request is built. On an error response,
            // onHttpResponse undoes this through removePlacementIdFromMaps.
            sessionManager.updateAdTask(mPlacementId, this);

            Map<String, String> urlParameterMap = new HashMap<>();
            urlParameterMap.put(GlobalDef.KEY_ADVERTISE_ID, modelPhysicalData.getAdvertisingId());
            urlParameterMap.put(GlobalDef.KEY_SESSION_ID, SessionManager.sessionID.toString());
            urlParameterMap.put(GlobalDef.KEY_IS_ROAMING, String.valueOf(modelNetworkAndConnectionData.isRoaming()));
            urlParameterMap.put(GlobalDef.KEY_GPS_STATUS, String.valueOf(modelLocationData.isGpsEnabled()));
            urlParameterMap.put(GlobalDef.KEY_WIFI_STATUS, String.valueOf(modelNetworkAndConnectionData.isWifiConnected()));
            // This advances the session's request id. onHttpResponse later reads
            // getCurrAdRequestId for the usage report instead of storing this value.
            urlParameterMap.put(GlobalDef.KEY_AD_REQUEST_ID, String.valueOf(sessionManager.getNextAdRequestId()));
            urlParameterMap.put(GlobalDef.KEY_PLACEMENT_ID, mPlacementId);
            urlParameterMap.put(GlobalDef.KEY_CLIENT_UA, UtilsData.getUserAgent());
            urlParameterMap.put(GlobalDef.KEY_LOCAL_TIME, UtilsGeneral.getCurrentUTCFormatTime());
            urlParameterMap.put(GlobalDef.KEY_CURRENT_CONNECTION, modelNetworkAndConnectionData.getCurrentConnection());
            urlParameterMap.put(GlobalDef.KEY_LIMIT_AD_TRACK, String.valueOf(modelPhysicalData.isLimitAdTracking()));
            urlParameterMap.put(GlobalDef.KEY_PACKAGE_ID, modelApplicationData.getAppPackageName());

            DisplayMetrics dm = sessionManager.getContext().getResources().getDisplayMetrics();
            // Built from the display metrics of the session context, so a 1080 by 1920 screen
            // sends "1080x1920".
            urlParameterMap.put(GlobalDef.KEY_SIZE, dm.widthPixels + "x" + dm.heightPixels);

            Map<String, String> requestHeaders = new HashMap<>();
            // The same user agent string goes out both as this header and as the client_ua URL
            // parameter.
            requestHeaders.put("User-Agent", UtilsData.getUserAgent());

            request = NetworkRequestFactory.createGetRequest(configurationManager.getAdServingEP(), requestHeaders, urlParameterMap, null);

        }
    }

    @Override
    public void onHttpResponse(NetworkResponse networkResponse) {

        // Stays null unless the status is 200, which is why the success branch below also checks
        // it.
        AdData adData = null;
        // Filled by AdData.setAll when parsing fails, or with the raw body for a non-200 status.
        // It is sent to the usage task as the result description.
        StringBuilder resultDescriptionValue = new StringBuilder();
        EnumResult enumResult;
        UtilsLogger.e(LOG_TAG, "Ad Serving Response Code:  " + networkResponse.getResponseCode() + ", " + networkResponse.getResponseString());

        Log.d("IxtaLioSDK", "In GetAdTask onHttpResponse response code: " + networkResponse.getResponseCode());
        Log.d("IxtaLioSDK", "In GetAdTask onHttpResponse response str: " + networkResponse.getResponseString());

        SessionManager sessionManager = SingletonFactory.instance().getManager(SessionManager.class);

        // Only exactly 200 is a success. Any other code, for example 204, takes the error path
        // even when the body is empty.
        if (networkResponse.getResponseCode() == 200) {
            adData = new AdData();

            if (adData.setAll(networkResponse.getResponseString(), resultDescriptionValue)) {
                enumResult = EnumResult.OK;
                // The ad data is stored under the requested placement id even when the body names
                // a different one. The mismatch is only logged.
                sessionManager.updateAdData(mPlacementId, adData);
                if (!mPlacementId.equals(adData.getPlacementId())) {
                    UtilsLogger.e(LOG_TAG, "return placement id " + adData.getPlacementId() + "requested placement id " + mPlacementId);
                }

            }
            else  {
                enumResult = EnumResult.ERROR;
            }
        }
        else {
            enumResult = EnumResult.ERROR;
            resultDescriptionValue.append(networkResponse.getResponseString());
        }

        if (mNextChain != null && mNextChain instanceof GetAdUsageTaskRequest) {
            GetAdUsageTaskRequest usageTaskRequest = (GetAdUsageTaskRequest) mNextChain;
            usageTaskRequest.addGetAdResults(mPlacementId, enumResult.getName(), resultDescriptionValue.toString(),
                    networkResponse.getResponseCode(), sessionManager.getCurrAdRequestId());
        }

        // The next chain task starts before the ad view is built or no-ads is signalled, so usage
        // reporting goes ahead whatever the outcome.
        startNextRequestChain();

        if (enumResult == EnumResult.ERROR) {
            sessionManager.removePlacementIdFromMaps(mPlacementId);
            // The Unity route takes precedence. When the origin is "unity" and a listener object
            // name is set, the object receives NotifyMeNoAds and the Java listener is not called.
            if (GlobalDef.ORIGIN_VALUE.equals("unity") && !GlobalDef.UNITY_OBJ_LISTENER.equals("")) {
                Log.d("IxtaLioSDK", "Notify Unity host App about noAds");
                UnityPlayer.UnitySendMessage(GlobalDef.UNITY_OBJ_LISTENER, "NotifyMeNoAds", "");
            }
            else if (mIxtaLioListener != null) {
                mIxtaLioListener.onNoAdsEvent();
            }
        }
        else if (enumResult == EnumResult.OK && adData != null) {
            AdManager adManager = SingletonFactory.instance().getManager(AdManager.class);
            // On success a new WebViewForAd is loaded with the creative and click URLs and stored
            // in AdManager under this placement, replacing what updateWebView keeps there.
            WebViewForAd webViewForAd = new WebViewForAd(sessionManager.getContext(), mIxtaLioListener, mPlacementId);
            webViewForAd.addViews(adData.getCreativeUrl(), adData.getClickUrl());
            adManager.updateWebView(mPlacementId, webViewForAd);
        }

    }

    private String getResponseString(String response) {
        JSONObject jsonResponse = UtilsJSON.parse(response);
        String resultDescriptionValue = GlobalDef.VALUE_EMPTY;

        if (jsonResponse != null) {
            if (UtilsJSON.getString(jsonResponse, "creative_url", "").isEmpty()) {
                resultDescriptionValue = "empty_creative_url";
            }
            if (UtilsJSON.getString(jsonResponse, "click_url", "").isEmpty()) {
                resultDescriptionValue = "empty_click_url";
            }
            else if (UtilsJSON.getString(jsonResponse, "placement_id", "").isEmpty()) {
                resultDescriptionValue = "empty_placement_id";
            }
            else if (UtilsJSON.getString(jsonResponse, "height", "").isEmpty()) {
                resultDescriptionValue = "no_height";
            }
            else if (UtilsJSON.getString(jsonResponse, "width", "").isEmpty()) {
                resultDescriptionValue = "no_width";
            }
        }

        return resultDescriptionValue;
    }

}
