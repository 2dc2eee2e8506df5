/*
 * Stand-in for the GetJar SDK's page where the user earns or buys a product. Showing it only logs the
 * product; it buys nothing.
 */
package com.getjar.sdk;

import android.util.Log;

public class GetJarPage
{
    private static final String TAG = "GetJarStandIn";

    private Product mProduct;

    public GetJarPage(GetJarContext context)
    {
    }

    public void setProduct(Product product)
    {
        mProduct = product;
    }

    public void showPage()
    {
        Log.d(TAG, "showPage " + mProduct);
    }
}
