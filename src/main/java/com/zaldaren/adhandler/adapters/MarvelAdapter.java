/*
 * Loads a banner and an interstitial through the AdMarvel SDK, passing network.param1 and
 * network.param2 with each request. handle builds an AdMarvelView on the activity stored at
 * construction and attaches a listener that passes the view to onReceiveNextAd or calls
 * onFailedToReceiveNextAd. It then requests an ad with empty targeting and initializes the SDK
 * utilities. prepareInterstitialAd requests an interstitial; once one arrives, the ad object and
 * the network, id and ad data from the callback are saved in fields and reported as cached.
 * showInterstitialAd displays them and then clears the saved ad, so another prepare call is
 * needed.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.admarvel.android.ads.AdMarvelView;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

import java.util.HashMap;
import java.util.Map;

public class MarvelAdapter  extends AdHandlerAdapter  {
	
	/**
	 * The constructor's activity, kept in this field; handle and showInterstitialAd use it instead
	 * of activityReference, so they do not check for a released activity.
	 */
	Activity mActivity = null;
	
	public MarvelAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);
		mActivity = activity;
	}

	@Override
	public boolean isAdapterSupportTabletResolution() {
		return true;
	}
	
	@Override
	public void handle() {
		
		AdMarvelView adMarvelView = new AdMarvelView(mActivity);
		adMarvelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		adMarvelView.setEnableAutoScaling(false); 
		
		// Enable SDK logging
		AdMarvelUtils.enableLogging(true);    

		adMarvelView.setListener(new AdMarvelView.AdMarvelViewListener() {

			@Override
			public void onReceiveAd(AdMarvelView adView) {
				onReceiveNextAd(adView, null);
			}

			@Override
			public void onRequestAd(AdMarvelView adView) {
				
				
			}

			@Override
			public void onFailedToReceiveAd(AdMarvelView adView, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
				Log.e("ZaldarenAd_1.5.5", "Marvel adapter" +errorReason.toString());
				
				onFailedToReceiveNextAd();
				
			}

			@Override
			public void onExpand() {
				
			}

			@Override
			public void onClose() {
				
			}

			@Override
			public void onClickAd(AdMarvelView adView, String url) {
				
			}
		}); 
		        

		Map<String, Object> targetParams = new HashMap<String, Object>();
		// param1 and param2 are passed in this order, along with an empty targeting map.
		adMarvelView.requestNewAd(targetParams, network.param1, network.param2); 
	
        // Initialization runs after the request, and any exception is only logged, so a failure
        // here is never reported as a failed ad; the publisher-id map is empty.
        try {
        	Map <AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
        	AdMarvelUtils.initialize(mActivity, publisherIds);
        }
        catch (Exception e) {
    		Log.e("ZaldarenAd_1.5.5", "Marvel adapter" +e.toString());
        }		
	}
	
    /**
     * Set only when an interstitial has been received and cleared after a successful display;
     * showInterstitialAd treats it as the ready flag.
     */
    AdMarvelInterstitialAds mAdMarvelInterstitialAds = null;	
    
    /**
     * This field and the two below keep the values from the receive callback, so
     * showInterstitialAd can pass them back to displayInterstitial.
     */
    AdMarvelUtils.SDKAdNetwork mSdkAdNetwork;
    String mAdId;        
    AdMarvelAd mAdMarvelAd;

	@Override
	public void prepareInterstitialAd(final Activity activity) {		
		
		// A new interstitial object is made on each call; it becomes mAdMarvelInterstitialAds only
		// after its ad is received.
		final AdMarvelInterstitialAds adMarvelInterstitialAds = new AdMarvelInterstitialAds(activity, 0, 7499117, 65280, 0);

		Map<String, Object> targetParams = new HashMap<String, Object>(); 					
		// setListener is called on the class rather than on adMarvelInterstitialAds; each prepare
		// call sets a new listener that captures its own new object.
		AdMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {
			
			@Override
			public void onRequestInterstitialAd() {
				
				
			}
			
			@Override
			public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
					String adId, AdMarvelAd adMarvelAd) {				
				   
				mAdMarvelInterstitialAds = adMarvelInterstitialAds;
				
				mSdkAdNetwork = sdkAdNetwork;
				mAdId = adId;        
				mAdMarvelAd = adMarvelAd;
				sendMessageCached();
			}
			
			@Override
			public void onInterstitialDisplayed() {
				
				
			}
			
			// On failure nothing is reported, and mAdMarvelInterstitialAds keeps its previous
			// value.
			@Override
			public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
					String adId, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
			}
			
			@Override
			public void onCloseInterstitialAd() {
				sendMessageClosed();
			}
			
			@Override
			public void onClickInterstitialAd(String url) {
			}
			
			@Override
			public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity) {
				
				
			}

			@Override
			public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity adMarvelVideoActivity) {
				
				
			}
		});
		
		adMarvelInterstitialAds.requestNewInterstitialAd(activity, targetParams, network.param1, network.param2); 
		
	}

	@Override
	public void showInterstitialAd() {
		if (mAdMarvelInterstitialAds!= null){		
			// If displayInterstitial throws, the exception is logged and the field stays set, so a
			// later call tries the same ad again.
			try {
				mAdMarvelInterstitialAds.displayInterstitial(mActivity, mSdkAdNetwork, mAdId, mAdMarvelAd);
				// Clearing the field after display means each received ad is shown at most once.
				mAdMarvelInterstitialAds = null;
			}
			catch (Exception e)
			{
				Log.e("ZaldarenAd_1.5.5", e.toString());
			}			
		}
	}

}
