/*
 * Stand-in for the GetJar SDK's app context: it holds the ResultReceiver that purchases are reported
 * to. Nothing is paid and no account is picked unless a test calls pickAccount or testPurchase.
 */
package com.getjar.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.getjar.sdk.response.PurchaseSucceededResponse;

public class GetJarContext
{
    private static final String TAG = "GetJarStandIn";

    private final ResultReceiver mResultReceiver;
    String mAccount;

    GetJarContext(String applicationKey, Context context, ResultReceiver resultReceiver)
    {
        Log.d(TAG, "context key=" + applicationKey);
        mResultReceiver = resultReceiver;
    }

    /** For tests only: the account the user picks when user auth asks (none before). */
    public void pickAccount(String account)
    {
        mAccount = account;
    }

    /** For tests only: the user pays for productId; the ResultReceiver gets a PurchaseSucceededResponse. */
    public void testPurchase(String productId)
    {
        Bundle result = new Bundle();
        result.putSerializable("response", new PurchaseSucceededResponse(productId));
        mResultReceiver.send(0, result);
    }
}
