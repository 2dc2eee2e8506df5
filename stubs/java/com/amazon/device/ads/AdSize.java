/*
 * Stand-in for the Amazon mobile ads SDK: banner sizes in pixels.
 */
package com.amazon.device.ads;

public class AdSize
{
    public static final AdSize SIZE_320x50 = new AdSize(320, 50);
    public static final AdSize SIZE_728x90 = new AdSize(728, 90);

    final int width;
    final int height;

    private AdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
