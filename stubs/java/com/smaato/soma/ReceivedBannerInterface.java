/*
 * Stand-in for the Smaato SOMA SDK: a load's answer.
 */
package com.smaato.soma;

public interface ReceivedBannerInterface
{
    ErrorCode getErrorCode();
}
