/*
 * Requests a banner through InneractiveAdView, with the adapter itself registered as the banner
 * listener. handle creates the view from the live activity and network.param1, stores it in iaAd
 * and starts loading. The loaded callback makes the view visible, detaches the listener and passes
 * iaAd to onReceiveNextAd, while the failed callback calls onFailedToReceiveNextAd. Both
 * interstitial methods are empty.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

/**
 * The adapter acts as its own banner listener. Only the loaded and failed callbacks do any work.
 */
public class InneractiveAdapter extends AdHandlerAdapter implements InneractiveAdView.InneractiveBannerAdListener {

	/**
	 * Holds the view from the latest handle call; the loaded callback reports this field rather
	 * than its adView argument, so a newer handle call changes which view gets reported.
	 */
	private InneractiveAdView iaAd;
	
	public InneractiveAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);
	}
	
	@Override
	public boolean isAdapterSupportTabletResolution() {
		return true;
	}
	
	@Override
	public void handle() {
		
		final IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		// If the layout or the activity has been released, no view is created and no callback
		// fires.
		if (adHandlerLayout==null) return;
		final Activity activity = activityReference.get();
		if (activity==null) return;
		
		

		iaAd = new InneractiveAdView(activity,network.param1,InneractiveAdView.AdType.Banner);
		iaAd.setBannerAdListener( this);
		iaAd.loadAd();			    


	}


	@Override
	public void prepareInterstitialAd(Activity activity) {}

	@Override
	public void showInterstitialAd() {}

	@Override
	public void inneractiveAdWillOpenExternalApp(InneractiveAdView adView) {}

	@Override
	public void inneractiveBannerClicked(InneractiveAdView adView) {}

	@Override
	public void inneractiveBannerCollapsed(InneractiveAdView adView) {}

	@Override
	public void inneractiveBannerExpanded(InneractiveAdView adView) {}

	@Override
	public void inneractiveBannerFailed(InneractiveAdView adView,InneractiveAdView.InneractiveErrorCode errorCode) {
		onFailedToReceiveNextAd();
	}

	@Override
	public void inneractiveBannerLoaded(InneractiveAdView adView) {
		// The view is made visible before it is handed on.
		iaAd.setVisibility(View.VISIBLE);
		// Detaching stops further banner events for this view from reaching this adapter.
		iaAd.setBannerAdListener(null);
		onReceiveNextAd(iaAd);
	}

	@Override
	public void inneractiveBannerResized(InneractiveAdView adView) {}

	@Override
	public void inneractiveDefaultBannerLoaded(InneractiveAdView adView) {}

	@Override
	public void inneractiveInternalBrowserDismissed(InneractiveAdView adView) {}	
	
}
