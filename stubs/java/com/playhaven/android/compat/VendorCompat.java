/*
 * Stand-in for the PlayHaven SDK: the names of the resources the app provides for it.
 */
package com.playhaven.android.compat;

public class VendorCompat
{
    public enum LAYOUT
    {
        playhaven_overlay
    }
}
