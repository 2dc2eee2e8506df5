/*
 * Names the ad_close event for UsageTaskRequest and adds no fields of its own.
 */
package com.ixtalio.sdk;

/**
 * Usage event for a shown ad that closed: by the user, by timeout or by a click.
 */
class AdCloseUsageTaskRequest extends UsageTaskRequest {

    AdCloseUsageTaskRequest() {
        super(EnumUsageEvent.AD_CLOSE);
    }
}
