/*
 * Stand-in for the InMobi SDK: why a banner request failed.
 */
package com.inmobi.monetization;

public enum IMErrorCode
{
    INVALID_REQUEST
}
