/*
 * Requests a TapIt banner and forwards the outcome to the adapter base class. handle() returns
 * early unless both the layout and activity references are still set. On first use it creates a
 * banner view and starts requesting ads for the zone in network.param1, then installs a listener.
 * That listener hands a received banner to onReceiveNextAd, or calls onFailedToReceiveNextAd on
 * error. Either way it stops requesting and clears bannerView, so the next handle() builds a fresh
 * view.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import com.tapit.advertising.TapItBannerAdView;
import com.tapit.advertising.TapItInterstitialAd;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class TapItAdapter extends AdHandlerAdapter {
    /**
     * Shared by handle() and the listener callbacks; null means no request is pending, and both
     * the receive and error paths reset it to null.
     */
    private TapItBannerAdView bannerView = null;
    private TapItInterstitialAd interstitialAd = null;

    private Handler mHandler = new Handler();
    
    public TapItAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
        super(adHandlerLayout, network, activity, handler);
    }

    @Override
    public void handle() {
        IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
        if(adHandlerLayout == null) {
            return;
        }

        final Activity activity = this.activityReference.get();
        if (activity == null) {
            return;
        }
        
        // A view is created and started only when none is pending; calling handle() again before a
        // callback reuses the same view and only replaces its listener.
        if (bannerView == null) {
            bannerView = new TapItBannerAdView(activity);
            bannerView.startRequestingAdsForZone(this.network.param1);
        }

        // The listener reads the bannerView field rather than its argument, so callbacks that
        // arrive after the field was cleared are ignored.
        bannerView.setListener(new TapItBannerAdView.BannerAdListener() {
            @Override
            public void onReceiveBannerAd(TapItBannerAdView arg0) {
                if (bannerView != null) {
                    // The ad is delivered before stopping, so an exception thrown by
                    // stopRequestingAds is swallowed without undoing the delivery; in that case
                    // the field stays set.
                    onReceiveNextAd(bannerView);
                    try {
                        bannerView.stopRequestingAds();
                        bannerView = null;
                    } catch (Exception e) {
                    }
                }
                Log.d("ZaldarenAd_1.5.5", "Banner onReceiveBannerAd");
            }

            @Override
            public void onBannerAdLeaveApplication(TapItBannerAdView arg0) {
                Log.d("ZaldarenAd_1.5.5", "Banner onBannerAdLeaveApplication");
            }

            @Override
            public void onBannerAdError(TapItBannerAdView ad, String errorMsg) {
                Log.d("ZaldarenAd_1.5.5", "Banner onBannerAdError: " + errorMsg);
                // Failure is reported only while a view is pending, and it is still reported if
                // stopping or re-laying out the view throws.
                if (bannerView != null) {
                    try {
                        bannerView.stopRequestingAds();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        bannerView.setLayoutParams(params);
                        bannerView = null;
                    } catch (Exception e) {
                    }
                    onFailedToReceiveNextAd();
                }
            }

            @Override
            public void onBannerAdDismissFullscreen(TapItBannerAdView arg0) {
                Log.d("ZaldarenAd_1.5.5", "Banner onBannerAdDismissFullscreen");
            }

            @Override
            public void onBannerAdFullscreen(TapItBannerAdView arg0) {
                Log.d("ZaldarenAd_1.5.5", "Banner onBannerAdFullscreen");
            }
        });
    }
    
    /**
     * Interstitials do nothing for this network: both methods have empty bodies.
     */
    @Override
    public void prepareInterstitialAd(Activity context) {
    }
    
    @Override
    public void showInterstitialAd() {
    }
}
