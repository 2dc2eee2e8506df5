/*
 * Loads a banner and a fullscreen ad through the GS SDK and reports the results through the
 * inherited adapter callbacks. handle builds a banner view from the current activity and
 * network.param1. It attaches a listener that passes the view to onReceiveNextAd when an ad is
 * fetched, or calls onFailedToReceiveNextAd on failure, and then starts the request.
 * prepareInterstitialAd creates and fetches a fullscreen ad kept in myFullscreenAd, and reports it
 * through cacheInterstFinished once fetched and through sendMessageClosed once dismissed.
 * showInterstitialAd displays that ad only after it has been prepared and is ready.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.greystripe.sdk.GSAd;
import com.greystripe.sdk.GSAdErrorCode;
import com.greystripe.sdk.GSAdListener;
import com.greystripe.sdk.GSFullscreenAd;
import com.greystripe.sdk.GSMobileBannerAdView;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class GreystripeAdapter extends AdHandlerAdapter  {


	/**
	 * Holds the fullscreen ad between prepareInterstitialAd and showInterstitialAd; while it is
	 * null, showInterstitialAd does nothing.
	 */
	GSFullscreenAd myFullscreenAd=null;

	public GreystripeAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);
	}

	@Override
	public void handle() {

		final Activity activity = activityReference.get();
		// Without a live activity no view can be built, so no request is made and no result
		// callback fires.
		if (activity==null) return;

		final GSMobileBannerAdView view = new GSMobileBannerAdView(activity, network.param1);

		view.addListener(new GSAdListener() {
			
			@Override
			public void onFailedToFetchAd(GSAd ad, GSAdErrorCode error) {
				Log.v("ZaldarenAd_1.5.5", "GSMobileBannerAdView onFailedToFetchAd "+error);
				// Detaching before reporting keeps later events from this view out of this
				// adapter's callbacks, so each request is reported once.
				view.removeListener(this);
				onFailedToReceiveNextAd();
			}
			
			@Override
			public void onFetchedAd(GSAd ad) {
				Log.v("ZaldarenAd_1.5.5", "GSMobileBannerAdView  onFetchedAd");
				view.removeListener(this);
				onReceiveNextAd(view);
			}
			
			@Override
			public void onAdClickthrough(GSAd ad) {
				Log.v("ZaldarenAd_1.5.5", "GSMobileBannerAdView  onAdClickthrough");
			}
			
			@Override
			public void onAdDismissal(GSAd ad) {
				Log.v("ZaldarenAd_1.5.5", "GSMobileBannerAdView  onAdDismissal ");
			}
			
			@Override
			public void onAdExpansion(GSAd ad) {
				Log.v("ZaldarenAd_1.5.5", "GSMobileBannerAdView  onAdExpansion");
			}
			
			@Override
			public void onAdCollapse(GSAd ad) {
				Log.v("ZaldarenAd_1.5.5", "GSMobileBannerAdView onAdCollapse ");
			}
			
			@Override
			public void onAdResize(GSAd ad, int width, int height, int x, int y) {
				Log.v("ZaldarenAd_1.5.5", "GSMobileBannerAdView onAdResize ");
			}

		});

		// Starts the request; the outcome arrives only through the listener attached above.
		view.refresh();
		
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {

		// Each call replaces any earlier fullscreen ad, so only the most recently prepared one can
		// be shown.
		myFullscreenAd = new GSFullscreenAd(activity, network.param1);
		myFullscreenAd.fetch();
		myFullscreenAd.addListener(new GSAdListener() {
			
			@Override
			public void onFailedToFetchAd(GSAd ad, GSAdErrorCode error) {
				Log.v("ZaldarenAd_1.5.5", "GSFullscreenAd onFailedToFetchAd "+error);
			}
			
			@Override
			public void onFetchedAd(GSAd ad) {
				Log.v("ZaldarenAd_1.5.5", "GSFullscreenAd  onFetchedAd");
				// Reports the fetched ad as cached, passing the shared handler taken from
				// AdHandlerData.
				cacheInterstFinished(AdHandlerData.getAdHandler());
			}
			
			@Override
			public void onAdClickthrough(GSAd ad) {
				Log.v("ZaldarenAd_1.5.5", "GSFullscreenAd  onAdClickthrough");
			}
			
			@Override
			public void onAdDismissal(GSAd ad) {
				Log.v("ZaldarenAd_1.5.5", "GSFullscreenAd  onAdDismissal ");
				// Dismissal is reported through the adapter's closed message; the other fullscreen
				// callbacks only log.
				sendMessageClosed();
			}
			
			@Override
			public void onAdExpansion(GSAd ad) {
				Log.v("ZaldarenAd_1.5.5", "GSFullscreenAd  onAdExpansion");
			}
			
			@Override
			public void onAdCollapse(GSAd ad) {
				Log.v("ZaldarenAd_1.5.5", "GSFullscreenAd onAdCollapse ");
			}
			
			@Override
			public void onAdResize(GSAd ad, int width, int height, int x, int y) {
				Log.v("ZaldarenAd_1.5.5", "GSFullscreenAd onAdResize ");
			}


		});

	}

	@Override
	public void showInterstitialAd() {
		if (myFullscreenAd!=null){
			// If the ad is not ready yet, nothing is shown and no retry is scheduled.
			if (myFullscreenAd.isAdReady()){
				myFullscreenAd.display();
			}
		}
	}

}
