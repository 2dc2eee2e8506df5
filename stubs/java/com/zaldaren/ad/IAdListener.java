/*
 * Stand-in for the house network's banner client library: the listener of a banner.
 */
package com.zaldaren.ad;

public interface IAdListener
{
    void onReceivedAd(AdLayout view);

    void onFailedToReceiveAd(AdLayout view);
}
