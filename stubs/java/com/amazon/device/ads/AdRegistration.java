/*
 * Stand-in for the Amazon mobile ads SDK: the app key every load is made with (an empty one makes
 * loads fail) and the logging switch.
 */
package com.amazon.device.ads;

public class AdRegistration
{
    private static String sAppKey;

    /**
     * Does nothing in this stub, while the Amazon SDK turns on its logging here.
     */
    public static void enableLogging(boolean enable)
    {
    }

    /**
     * The key is kept only to decide whether a stub load succeeds.
     */
    public static void setAppKey(String appKey)
    {
        sAppKey = appKey;
    }

    static boolean hasAppKey()
    {
        return sAppKey != null && sAppKey.length() > 0;
    }
}
