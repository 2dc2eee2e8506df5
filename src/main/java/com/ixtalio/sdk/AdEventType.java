/*
 * Lists the events a shown interstitial can raise, from display to error.
 */
package com.ixtalio.sdk;

/**
 * The actions AdInterstitialActivity reports to its AdListener.
 */
enum AdEventType {
    SHOW,
    CLOSE_BY_USER,
    CLOSE_AUTOMATICALLY,
    CLICK,
    ERROR
}
