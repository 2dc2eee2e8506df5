/*
 * Stand-in for the Smaato SOMA SDK: the kinds of ad asked for.
 */
package com.smaato.soma;

public enum AdType
{
    ALL, VIDEO
}
