/*
 * Stand-in for the GetJar SDK's consumable product, which can be bought again and again.
 */
package com.getjar.sdk;

public class ConsumableProduct extends Product
{
    public ConsumableProduct(String productId, String name, String description, int amount)
    {
        super(productId, name, description, amount);
    }
}
