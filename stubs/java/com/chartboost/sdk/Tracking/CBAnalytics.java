/*
 * Stand-in for the Chartboost SDK's purchase analytics: each tracked purchase is logged under the
 * tag CBAnalyticsStandIn ("<store> purchase: <product id> <price> <currency>") and kept for a run
 * or test to read.
 */
package com.chartboost.sdk.Tracking;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CBAnalytics
{
    public static final List<String> TRACKED = new CopyOnWriteArrayList<String>();

    private static void track(String store, String productId, String price, String currency)
    {
        String event = store + " purchase: " + productId + " " + price + " " + currency;
        TRACKED.add(event);
        Log.d("CBAnalyticsStandIn", event);
    }

    /**
     * Title, description, purchase data and signature are dropped in this stub, while Chartboost
     * sends them with the purchase event.
     */
    public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price, String currency,
            String productId, String purchaseData, String purchaseSignature)
    {
        track("GooglePlay", productId, price, currency);
    }

    public static void trackInAppAmazonStorePurchaseEvent(String title, String description, String price, String currency,
            String productId, String purchaseData, String purchaseSignature)
    {
        track("Amazon", productId, price, currency);
    }
}
