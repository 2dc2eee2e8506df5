/*
 * Serves Facebook Audience Network ads through the adapter framework. handle builds a 320x50
 * banner inside a new LinearLayout, then reports that layout to the base class when it loads, or
 * reports a failure on error. prepareInterstitialAd creates and loads an interstitial. Its load
 * callback posts message 10 with the network id, and its dismissal sends the closed notice.
 * showInterstitialAd shows the stored interstitial, and does nothing if prepareInterstitialAd has
 * not run yet.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class AudienceAdapter extends AdHandlerAdapter {
    private Activity mActivity = null;
    private InterstitialAd interstitialAd = null;

    public AudienceAdapter(IAdHandlerLayout view, Adnetwork network, Activity activity, Handler handler) {
        super(view, network, activity, handler);
        mActivity = activity;
    }

    @Override
    public void handle() {
        // The placement id comes from network.param1, and the banner is wrapped so that
        // onReceiveNextAd gets the layout rather than the AdView.
        final AdView adView = new AdView(mActivity, network.param1, AdSize.BANNER_320_50);
        final LinearLayout layout = new LinearLayout(mActivity);
        layout.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked(Ad arg0) {
            }

            @Override
            public void onError(Ad arg0, AdError arg1) {
                onFailedToReceiveNextAd();
            }

            @Override
            public void onAdLoaded(Ad ag0){
                onReceiveNextAd(layout, null);
            }
        });
    }

    @Override
    public void prepareInterstitialAd(Activity activity) {
        // Each call replaces the stored interstitial, so showInterstitialAd acts on the most
        // recently prepared one.
        interstitialAd = new InterstitialAd(mActivity, network.param1);
        interstitialAd.setAdListener(new InterstitialAdListener(){

			@Override
			public void onAdClicked(Ad arg0) {
				
			}

			@Override
			public void onAdLoaded(Ad arg0) {
                // When no shared handler is set, a new Handler is bound to the calling thread's
                // looper, so the message is still delivered.
                Handler hand = AdHandlerData.getAdHandler();
                if ( hand == null ) {
                    hand = new Handler();
                }
                if ( hand != null ) {
                    onInterAdCached();
                    // 10: interstitial cached
                    Message msg=Message.obtain(hand, 10, network.id, 0);
                    hand.sendMessageDelayed(msg, 0);
                }
			}

			@Override
			public void onError(Ad arg0, AdError arg1) {
				
			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {
				sendMessageClosed();
			}

			@Override
			public void onInterstitialDisplayed(Ad arg0) {
				
			}});
        interstitialAd.loadAd();
    }

	@Override
	public void showInterstitialAd() {
		if (interstitialAd != null) {
			interstitialAd.show();
		}
	}
	
	@Override
	public boolean isAdapterSupportTabletResolution() {
		return true;
	}
}
