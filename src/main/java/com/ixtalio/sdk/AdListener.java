/*
 * Every callback gets a data map from the activity, and onAdClosed's flag tells the two kinds of
 * close apart. Implementations must be serializable themselves to travel in the intent.
 */
package com.ixtalio.sdk;

import java.io.Serializable;
import java.util.Map;

/**
 * What AdInterstitialActivity reports about the ad it shows. Serializable, since it travels to the
 * activity as an intent extra.
 */
interface AdListener extends Serializable {
    void onAdShow(Map<String, Object> data);

    void onAdClosed(Map<String, Object> data, boolean isAutomatically);

    void onAdClicked(Map<String, Object> data);

    void onAdError(Map<String, Object> data);
}
