/*
 * Shows a banner and an interstitial through the HeyzapAds SDK, starting the SDK with
 * network.param1 before each use. handle loads a BannerAdView and reports it to onReceiveNextAd on
 * load, or calls onFailedToReceiveNextAd on error, clearing the listener first in both cases.
 * prepareInterstitialAd displays the interstitial at once, so showInterstitialAd has nothing left
 * to do.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class HeyzapAdapter extends AdHandlerAdapter {

	public HeyzapAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);
	}

	@Override
	public void handle() {
		
		final Activity activity = activityReference.get();
		if (activity==null) return;

		// The SDK is started with param1 on every call, before the banner view is created.
		HeyzapAds.start(network.param1, activity);
		final BannerAdView bannerAdView = new BannerAdView(activity);
		bannerAdView.setBannerListener(new HeyzapAds.BannerListener() {

			@Override
			public void onAdLoaded(BannerAdView bannerAdView) {
				Log.v("ZaldarenAd_1.5.5", "BannerAdView  onFetchedAd");
				// Clearing the listener first keeps later events from this view from being
				// reported a second time.
				bannerAdView.setBannerListener(null);
				onReceiveNextAd(bannerAdView);
			}

			@Override
			public void onAdError(BannerAdView bannerAdView, HeyzapAds.BannerError bannerError) {
				Log.v("ZaldarenAd_1.5.5", "BannerAdView onFailedToFetchAd "+bannerError);
				bannerAdView.setBannerListener(null);
				onFailedToReceiveNextAd();
			}

			@Override
			public void onAdClicked(BannerAdView adView) {
			}
		});
		
		
		bannerAdView.load();
		
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
		HeyzapAds.start(network.param1, activity);
		// The display happens here rather than in showInterstitialAd, which is empty.
		InterstitialAd.display(activity);
	}

	@Override
	public void showInterstitialAd() {
		
	}

}
