/*
 * Stand-in for the GetJar SDK's purchase response, sent in a Bundle to the context's ResultReceiver.
 */
package com.getjar.sdk.response;

import java.io.Serializable;

public class PurchaseSucceededResponse implements Serializable
{
    private final String mProductId;

    public PurchaseSucceededResponse(String productId)
    {
        mProductId = productId;
    }

    public String getProductId()
    {
        return mProductId;
    }
}
