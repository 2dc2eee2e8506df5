/*
 * Stand-in for the GetJar SDK's licensable product, bought once under a license scope.
 */
package com.getjar.sdk;

public class LicensableProduct extends Product
{
    final License.LicenseScope mScope;

    public LicensableProduct(String productId, String name, String description, int amount, License.LicenseScope scope)
    {
        super(productId, name, description, amount);
        mScope = scope;
    }
}
