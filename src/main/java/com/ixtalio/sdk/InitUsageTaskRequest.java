/*
 * Builds and posts the INIT usage event. addUsageData adds device, app, network, location and
 * configuration values on top of what the parent class puts in mJsonObject. onHttpResponse marks
 * init completely done when the post succeeds and continues the chain in every case.
 */
package com.ixtalio.sdk;

import java.util.Locale;

class InitUsageTaskRequest extends UsageTaskRequest {
    private static final String LOG_TAG = InitUsageTaskRequest.class.getSimpleName();

    InitUsageTaskRequest() {
        super(EnumUsageEvent.INIT);
    }

    @Override
    protected void addUsageData() {
        // The parent's data goes in first, so the has check on sdk_state below sees any value the
        // parent already added.
        super.addUsageData();

        ModelPhysicalData modelPhysicalData = SingletonFactory.instance().getManager(ModelPhysicalData.class);
        ConfigurationManager configurationManager = SingletonFactory.instance().getManager(ConfigurationManager.class);
        ModelNetworkAndConnectionData modelNetworkAndConnectionData = SingletonFactory.instance().getManager(ModelNetworkAndConnectionData.class);
        ModelLocationData modelLocationData = SingletonFactory.instance().getManager(ModelLocationData.class);
        ModelApplicationData modelApplicationData = SingletonFactory.instance().getManager(ModelApplicationData.class);

        addData(GlobalDef.KEY_GPS_STATUS, modelLocationData.isGpsEnabled());
        addData(GlobalDef.KEY_LIMIT_AD_TRACK, modelPhysicalData.isLimitAdTracking());
        addData(GlobalDef.KEY_DEVICE_SCREEN_HEIGHT, modelPhysicalData.getScreenHeight());
        addData(GlobalDef.KEY_DEVICE_OS_VERSION, modelPhysicalData.getDeviceOsVersion());
        addData(GlobalDef.KEY_DEVICE_SCREEN_HEIGHT, modelPhysicalData.getScreenHeight());
        addData(GlobalDef.KEY_PACKAGE_VER, modelApplicationData.getAppPackageVersionName());
        // Reports the SDK version constant together with the origin, so the server can tell plain
        // SDK hosts from Unity hosts.
        addData(GlobalDef.KEY_ORIGIN_VERSION, GlobalDef.SDK_VERSION);
        addData(GlobalDef.KEY_ORIGIN, GlobalDef.ORIGIN_VALUE);

        // The default Locale object is passed as is, so how it appears in the event depends on
        // addData.
        addData(GlobalDef.KEY_DEVICE_LOCALE, Locale.getDefault());
        addData(GlobalDef.KEY_PACKAGE_ID, modelApplicationData.getAppPackageName());
        addData(GlobalDef.KEY_DEVICE_SCREEN_WIDTH, modelPhysicalData.getScreenWidth());
        addData(GlobalDef.KEY_MANUFACTURER, modelPhysicalData.getManufacturer());

        addData(GlobalDef.KEY_CARRIER, modelNetworkAndConnectionData.getOperator());
        addData(GlobalDef.KEY_DEVICE_MODEL, modelPhysicalData.getDeviceModel());
        addData(GlobalDef.KEY_DEVICE_OS, modelPhysicalData.getDeviceOsType());
        addData(GlobalDef.KEY_CURRENT_CONNECTION, modelNetworkAndConnectionData.getCurrentConnection());
        addData(GlobalDef.KEY_WIFI_STATUS, modelNetworkAndConnectionData.isWifiConnected());
        // A sdk_state already present in mJsonObject is kept; only a missing one is filled from
        // the configuration manager.
        if (!mJsonObject.has(GlobalDef.KEY_SDK_STATE)) {
            addData(GlobalDef.KEY_SDK_STATE, configurationManager.getSdkState().getName());
        }
        addData(GlobalDef.KEY_DEVICE_LANGUAGE, modelPhysicalData.getDeviceLanguage());
        addData(GlobalDef.KEY_IS_ROAMING, modelNetworkAndConnectionData.isRoaming());
    }

    @Override
    public void onHttpResponse(NetworkResponse networkResponse) {
        // Both 202 and 200 count as success. Any other code leaves the init state as it was, for
        // example INIT_MANAGERS_DONE from InitBaseRunnableTask.
        if (networkResponse.getResponseCode() == 202 || networkResponse.getResponseCode() == 200) {
            UtilsLogger.i(LOG_TAG, "Post Usage success");
            SessionManager manager = SingletonFactory.instance().getManager(SessionManager.class);
            if (manager != null) {
                manager.updateInitState(EnumInitState.INIT_COMPLETELY_DONE);
            }
        }
        // The chain continues even when the post fails, so later tasks are not held back by usage
        // reporting.
        startNextRequestChain();
    }
}
