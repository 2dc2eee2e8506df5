/*
 * Stand-in for the StartApp SDK: the listener of a banner.
 */
package com.startapp.android.publish.banner;

import android.view.View;

public interface BannerListener
{
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
