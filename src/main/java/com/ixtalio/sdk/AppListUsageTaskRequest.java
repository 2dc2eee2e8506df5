/*
 * Builds the app_list event, storing the list under app_list and the outcome as GlobalDef's
 * success or error value.
 */
package com.ixtalio.sdk;

import org.json.JSONArray;

/**
 * Usage event with the apps installed on the device.
 */
class AppListUsageTaskRequest extends UsageTaskRequest {

    AppListUsageTaskRequest() {
        super(EnumUsageEvent.APP_LIST);
    }

    /**
     * result false says the list could not be built whole.
     */
    public void addAppList(JSONArray appList, boolean result) {
        // The list is stored even when result is false, so a partial list still goes out.
        addData("app_list", appList);
        addData(GlobalDef.KEY_RESULT, result ? GlobalDef.VALUE_RESULT_SUCCESS : GlobalDef.VALUE_RESULT_ERROR);
    }
}
