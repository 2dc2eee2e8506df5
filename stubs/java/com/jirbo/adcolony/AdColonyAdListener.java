/*
 * Stand-in for the AdColony SDK's ad listener: a shown video reports its start and its end.
 */
package com.jirbo.adcolony;

public interface AdColonyAdListener
{
    void onAdColonyAdStarted(AdColonyAd ad);

    void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
