/*
 * Stand-in for the GetJar SDK's product: id, name, description and price.
 */
package com.getjar.sdk;

public abstract class Product
{
    final String mProductId;
    final String mName;
    final String mDescription;
    final int mAmount;

    Product(String productId, String name, String description, int amount)
    {
        mProductId = productId;
        mName = name;
        mDescription = description;
        mAmount = amount;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " " + mProductId + " " + mAmount;
    }
}
