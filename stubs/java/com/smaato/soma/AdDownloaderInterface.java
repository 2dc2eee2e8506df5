/*
 * Stand-in for the Smaato SOMA SDK: what loads ads (a banner view).
 */
package com.smaato.soma;

public interface AdDownloaderInterface
{
}
