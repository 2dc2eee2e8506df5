/*
 * Stand-in for the house network's banner client library (com.zaldaren.ad): the version of the
 * library that uses it.
 */
package com.zaldaren.ad.utils;

public class AdUtils
{
    private static String sLibVersion = "";

    public static void setLibVersion(String version)
    {
        sLibVersion = version;
    }

    public static String getLibVersion()
    {
        return sLibVersion;
    }
}
