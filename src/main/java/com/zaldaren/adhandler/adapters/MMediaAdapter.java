/*
 * Loads banners and interstitials through the MM SDK and reports the results through the inherited
 * adapter callbacks. handle picks a phone or tablet size from the flag given to the constructor
 * and creates the shared banner view when none exists or it belongs to another activity. It then
 * attaches a fresh AdListener and requests an ad; the listener detaches itself and reports success
 * or failure. prepareInterstitialAd creates an MMInterstitial and either fetches it or reports it
 * cached at once, and showInterstitialAd displays it only when an ad is available.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

import java.util.Hashtable;

public class MMediaAdapter  extends AdHandlerAdapter  {

	/**
	 * Banner sizes are 320x50 for phones and 728x90 when the adapter was built with isTablet true.
	 */
	private final static int BANNER_AD_PHONE_W = 320;
	private final static int BANNER_AD_PHONE_H = 50;
	private final static int BANNER_AD_TABLET_W = 728;
	private final static int BANNER_AD_TABLET_H = 90;
	
	private static String class_tag = MMediaAdapter.class.getName();		
	/**
	 * Static, so one banner view is shared by all instances. It is built with the first caller's
	 * activity, size and param1, and later requests from that activity reuse those settings.
	 */
	private static MMAdView mAdView = null;
	private MMInterstitial mInterstitial = null;
	/**
	 * Set only by the constructor; it decides which banner size handle uses.
	 */
	private boolean mIsTablet = false;
	
	public MMediaAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler, boolean isTablet) {
		super(adHandlerLayout, network, activity, handler);
		mIsTablet = isTablet;
	}

	@Override
	public boolean isAdapterSupportTabletResolution() {
		return true;
	}
	
	@Override
	public void handle() {

		
		final Activity activity = activityReference.get();
		if (activity==null) return;
		
		
		int width = BANNER_AD_PHONE_W;
		int height = BANNER_AD_PHONE_H;
		if (mIsTablet){
			width = BANNER_AD_TABLET_W;
			height = BANNER_AD_TABLET_H;
		}
		try {
			// Contexts are compared by identity, so a new activity instance, for example after
			// recreation, gets a new view.
			if(mAdView == null || mAdView.getContext() != activity) {
				mAdView = new MMAdView(activity);
				mAdView.setWidth(width);
				mAdView.setHeight(height);
				mAdView.setApid(network.param1);
				mAdView.setId(MMSDK.getDefaultAdId());
			}
			
			// A new listener is attached on every request because each listener clears itself
			// after one result.
			mAdView.setListener(new MMediaAdapter.AdListener());

			MMRequest request = new MMRequest();
		
			mAdView.setMMRequest(request);
			mAdView.getAd();

		} catch (IllegalArgumentException e) {			
			mAdView.setListener(null);
			onFailedToReceiveNextAd();
		}
	}

	/**
	 * Reports one banner result per request: both outcomes first detach the listener from the
	 * shared view, then requestCompleted makes the view visible and passes it to onReceiveNextAd,
	 * while requestFailed calls onFailedToReceiveNextAd; the other callbacks do nothing.
	 */
	class AdListener implements RequestListener {

		@Override
		public void requestCompleted(MMAd adview) {
			mAdView.setListener(null);		
			mAdView.setVisibility(View.VISIBLE);
			onReceiveNextAd(mAdView);
		}

		@Override
		public void requestFailed(MMAd adview, MMException e) {			
			mAdView.setListener(null);
			onFailedToReceiveNextAd();
		}

		@Override
		public void MMAdRequestIsCaching(MMAd ad) {}

		@Override
		public void MMAdOverlayLaunched(MMAd ad){}

		@Override
		public void MMAdOverlayClosed(MMAd ad) {}

		@Override
		public void onSingleTap(MMAd ad) {
		}

	}

	
	/**
	 * For interstitials, a completed request means the ad is ready and is reported as cached.
	 * Closing posts message 12 with the AdHandlerData handler as target, or this adapter's handler
	 * when that is null.
	 */
	class AdInterstListener implements RequestListener {

		@Override
		public void requestCompleted(MMAd adview) {
			sendMessageCached();
		}

		@Override
		public void requestFailed(MMAd adview, MMException e) {			
		}

		@Override
		public void MMAdRequestIsCaching(MMAd ad) {
		}

		@Override
		public void MMAdOverlayLaunched(MMAd ad){}

		@Override
		public void MMAdOverlayClosed(MMAd ad) {
			final Handler hand = AdHandlerData.getAdHandler();
			final Message msg = Message.obtain(hand == null?handler:hand, 12,0,0);
			msg.sendToTarget();
		}

		@Override
		public void onSingleTap(MMAd ad) {
		}

	}

	@Override
	public void prepareInterstitialAd(final Activity activity) {
		if (activity==null) return;

		final Hashtable<String, String> metaValues = new Hashtable<String, String>();
		if (network.keywords!=null){
			metaValues.put("keywords", network.keywords);
		}

		// Each call builds a new interstitial and replaces any earlier one held in mInterstitial.
		mInterstitial = new MMInterstitial(activity);
		mInterstitial.setApid(network.param1);
		mInterstitial.setListener(new AdInterstListener());
		// If an ad is already available, it is reported as cached at once without a fetch;
		// otherwise the listener reports it when the fetch completes.
		if (!mInterstitial.isAdAvailable()){
			mInterstitial.fetch();
		} else {			
			sendMessageCached();
		}
	}

	@Override
	public void showInterstitialAd() {

		// Requires prepareInterstitialAd to have run so that mInterstitial is set; if no ad is
		// available, nothing happens.
		if (mInterstitial.isAdAvailable()) {
			mInterstitial.display();
		}
	}

}
