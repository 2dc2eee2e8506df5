/*
 * Requests a banner through the InMobi SDK and reports the outcome through the inherited adapter
 * callbacks; both interstitial methods return at once. handle needs both the layout and the
 * activity to still be alive. It initializes the SDK with network.param1, which also serves as the
 * banner's ad id and app id, and then loads the banner. On success the banner goes to
 * onReceiveNextAd with a null second argument, and on failure onFailedToReceiveNextAd is called.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

import java.util.Map;

public class InmobiAdapter extends AdHandlerAdapter {

	public InmobiAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);
	}
	

	/**
	 * Answers true when asked whether tablet resolution is supported.
	 */
	@Override
	public boolean isAdapterSupportTabletResolution() {
		return true;
	}

	@Override
	public void handle() {

		final IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		// If either reference has been released, nothing is requested and no result callback
		// reaches the adapter.
		if (adHandlerLayout==null) return;
		final Activity activity = activityReference.get();
		if (activity==null) return;
		
		 // Initialization runs on every call to handle, before the banner is created, using the
		 // same param1 that identifies the banner below.
		 InMobi.initialize(activity, network.param1);
		 
		 // banner ad unit type
		 final int bannerType =  15;

		 IMBanner banner = new IMBanner(activity, network.param1, bannerType);
		 banner.setAppId(network.param1);
		 banner.setIMBannerListener(new IMBannerListener() {
			 
			
			@Override
			public void onShowBannerScreen(final IMBanner imbanner) {
				Log.e("ZaldarenAd_1.5.5", "onShowBannerScreen");
			}
			
			@Override
			public void onLeaveApplication(final IMBanner imbanner) {
				Log.e("ZaldarenAd_1.5.5", "onLeaveApplication");
			}
			
			@Override
			public void onDismissBannerScreen(final IMBanner imbanner) {
				Log.e("ZaldarenAd_1.5.5", "onDismissBannerScreen");
			}
			
			@Override
			public void onBannerRequestSucceeded(final IMBanner imbanner) {
				Log.e("ZaldarenAd_1.5.5", "onBannerRequestSucceeded");
				// Uses the two-argument form of onReceiveNextAd with null as its second argument;
				// the listener stays attached.
				onReceiveNextAd(imbanner,null);
			}
			
			@Override
			public void onBannerRequestFailed(final IMBanner imbanner, final IMErrorCode errorCode) {
				Log.e("ZaldarenAd_1.5.5", "onBannerRequestFailed");
				// The error code is not passed on; the failure is reported only as a failed
				// request.
				onFailedToReceiveNextAd();
			}
			
			@Override
			public void onBannerInteraction(final IMBanner imbanner, final Map<String, String> param) {
				Log.e("ZaldarenAd_1.5.5", "onBannerInteraction");
			}
		 });
		 banner.loadBanner();
		 
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
		return;
	}

	@Override
	public void showInterstitialAd() {
		return;
	}
}
