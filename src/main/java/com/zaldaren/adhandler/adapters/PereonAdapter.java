package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.ixtalio.sdk.IxtaLioListener;
import com.ixtalio.sdk.IxtaLioSDK;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class PereonAdapter extends AdHandlerAdapter {
	/**
	 * Kept here so the SDK callback can pass it to cacheInterstFinished.
	 */
	Handler mHandler = null;
	
	public PereonAdapter(IAdHandlerLayout zaldarenSuperAdHolder, Adnetwork adnetwork,
            Activity activity, Handler handler) {
		super(zaldarenSuperAdHolder, adnetwork, activity, handler);
		mHandler = handler;
	}
    
    @Override
    public void handle() {
    	
    }

	@Override
	public void prepareInterstitialAd(Activity activity) {
        // The SDK is initialised on every prepare before requesting the interstitial keyed by
        // param1.
        IxtaLioSDK.init(activity);
        IxtaLioSDK.getInterstitial(activity, network.param1, new IxtaLioListener() {
			@Override
			public void onAdReady() {
				Log.e("ZaldarenAd_1.5.5", "Pereon ad cashed");
				// Only this callback and onAdClosed report back; when there are no ads, only a log
				// line is written.
				cacheInterstFinished(mHandler);
			}

			@Override
			public void onAdClosed(String s) {
				sendMessageClosed();
			}

			@Override
			public void onNoAdsEvent() {
				Log.e("ZaldarenAd_1.5.5", "Pereon onNoAdsEvent");
			}
          
        });
	}

	@Override
	public void showInterstitialAd() {
		// Errors from showing are logged and swallowed, so they never reach the caller.
		try {
			IxtaLioSDK.showInterstitial(network.param1);
		} catch (Exception e) {
			Log.e("ZaldarenAd_1.5.5", "Pereon error " + e.toString());
		}
	}
    
}
