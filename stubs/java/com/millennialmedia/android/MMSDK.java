/*
 * Stand-in for the Millennial Media SDK: the view id given to banners.
 */
package com.millennialmedia.android;

public class MMSDK
{
    public static int getDefaultAdId()
    {
        return 1897808289;
    }
}
