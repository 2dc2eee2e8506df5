/*
 * Stand-in for the Smaato SOMA SDK: the listener of a banner's loads.
 */
package com.smaato.soma;

public interface AdListenerInterface
{
    void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner);
}
