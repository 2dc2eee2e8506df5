/*
 * Each failure value names one check of showing; SUCCESS means none failed.
 */
package com.ixtalio.sdk;

/**
 * What showInterstitial returns: success or the check that failed.
 */
enum EnumIxtaLioReturnValues {
    SUCCESS,
    NO_INIT_CALL_ERROR,
    SDK_STATE_DISABLE,
    PLACEMENT_ID_WAS_NOT_PREPARED,
    AD_DATA_NOT_FOUND,
    NETWORK_UNAVAILABLE,
    SDK_ERROR
}
