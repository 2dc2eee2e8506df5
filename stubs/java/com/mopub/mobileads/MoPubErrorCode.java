/*
 * Stand-in for the MoPub SDK: why an ad failed.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode
{
    NO_FILL
}
