/*
 * Adds no methods; it only fixes the event to show_ad.
 */
package com.ixtalio.sdk;

/**
 * Usage event for showing an ad; its callers add the result fields.
 */
class ShowAdUsageTaskRequest extends UsageTaskRequest {

    ShowAdUsageTaskRequest() {
        super(EnumUsageEvent.SHOW_AD);
    }
}
