/*
 * Builds the get_ad event; addGetAdResults writes all five result fields under GlobalDef's keys in
 * one call, so a caller sets them together.
 */
package com.ixtalio.sdk;

/**
 * Usage event for an ad request: its placement, result, description, HTTP code and ad request id.
 */
class GetAdUsageTaskRequest extends UsageTaskRequest {

    GetAdUsageTaskRequest() {
        super(EnumUsageEvent.GET_AD);
    }

    public void addGetAdResults(String placementId, String result, String resultDescription, int httpCode, int adRequestId) {
        addData(GlobalDef.KEY_PLACEMENT_ID, placementId);
        addData(GlobalDef.KEY_RESULT, result);
        addData(GlobalDef.KEY_RESULT_DESCRIPTION, resultDescription);
        addData(GlobalDef.KEY_HTTP_CODE, httpCode);
        addData(GlobalDef.KEY_AD_REQUEST_ID, adRequestId);
    }
}
