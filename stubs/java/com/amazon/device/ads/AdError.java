/*
 * Stand-in for the Amazon mobile ads SDK: why an ad failed to load.
 */
package com.amazon.device.ads;

public class AdError
{
    private final int mCode;
    private final String mMessage;

    AdError(int code, String message)
    {
        mCode = code;
        mMessage = message;
    }

    /**
     * Gives a plain int in this stub, whereas the Amazon SDK gives an AdError.ErrorCode value.
     */
    public int getCode()
    {
        return mCode;
    }

    public String getMessage()
    {
        return mMessage;
    }
}
