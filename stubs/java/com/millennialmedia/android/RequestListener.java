/*
 * Stand-in for the Millennial Media SDK: the listener of a banner or interstitial request.
 */
package com.millennialmedia.android;

public interface RequestListener
{
    void MMAdRequestIsCaching(MMAd ad);

    void requestCompleted(MMAd ad);

    void requestFailed(MMAd ad, MMException e);

    void MMAdOverlayLaunched(MMAd ad);

    void MMAdOverlayClosed(MMAd ad);

    void onSingleTap(MMAd ad);
}
