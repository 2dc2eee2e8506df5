/*
 * Stand-in for the Smaato SOMA SDK: the outcome of a load.
 */
package com.smaato.soma;

public enum ErrorCode
{
    NO_ERROR, NO_AD_AVAILABLE
}
