/*
 * Adapts StartApp for a banner, an interstitial and an app wall. handle() initialises the StartApp
 * SDK with param1 and param2 and builds a Banner3D whose listener reports to the base class. The
 * fullpage and offer-wall loads each run alongside an IxtaLio interstitial request keyed by
 * param1, and readiness is reported from that listener: cacheInterstFinished for the interstitial,
 * a message with what 15 for the wall. Showing goes through the static StartAppAd objects, so
 * prepareInterstitialAd or cacheAppWall must run before the matching show call.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixtalio.sdk.IxtaLioListener;
import com.ixtalio.sdk.IxtaLioSDK;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.BannerListener;
import com.startapp.android.publish.banner.banner3d.Banner3D;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class StartAppAdapter extends AdHandlerAdapter {
	/**
	 * Static, so the interstitial's StartAppAd and the app wall's are each shared by all instances.
	 * Each prepare or cache makes its own anew with the activity it is given.
	 */
	private static StartAppAd startAppAd = null;
	private static StartAppAd startAppWall = null;
	
	/**
	 * Strong references, used by handle() and cacheAppWall in place of the base weak reference.
	 */
	Handler mHandler = null;
	Activity mActivity = null;
    public StartAppAdapter(IAdHandlerLayout zaldarenSuperAdHolder, Adnetwork adnetwork,
            Activity activity, Handler handler) {
        super(zaldarenSuperAdHolder, adnetwork, activity, handler);
        mHandler = handler;
        mActivity = activity;
    }

    @Override
    public void handle() {
        StartAppSDK.init(mActivity, network.param1, network.param2, true);
        Banner3D startAppBanner = new Banner3D(mActivity);
        // Wrap-content size, centred horizontally and aligned to the bottom of a RelativeLayout
        // parent.
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        startAppBanner.setBannerListener(new BannerListener() {
            public void onReceiveAd(View view) {
            	// The view from the SDK is cast to ViewGroup; a view of any other type would throw
            	// ClassCastException here.
            	onReceiveNextAd((ViewGroup) view);
            }

            public void onFailedToReceiveAd(View view) {               
            	onFailedToReceiveNextAd();
            }

            public void onClick(View view) {
            }
        });
    }
    
	@Override
	public void prepareInterstitialAd(Activity activity) {
        // Readiness is reported from the IxtaLio listener keyed by param1, while the StartAppAd
        // fullpage load runs alongside.
        IxtaLioSDK.init(activity);
        IxtaLioSDK.getInterstitial(activity, network.param1, new IxtaLioListener() {
			@Override
			public void onAdReady() {
				Log.e("ZaldarenAd_1.5.5", "StartApp inter ad cashed");
				cacheInterstFinished(mHandler);
			}

			@Override
			public void onAdClosed(String s) {
				Log.e("ZaldarenAd_1.5.5", "StartApp inter ad closed");
		        // This pauses the static startAppAd, which is the object made by the most recent
		        // prepare on any instance, and then reports the close.
		        startAppAd.onPause();
		        sendMessageClosed();

			}

			@Override
			public void onNoAdsEvent() {
				Log.e("ZaldarenAd_1.5.5", "StartApp inter onNoAdsEvent");
			}
          
        });
        // A new StartAppAd replaces the shared one on every call; onResume is called before
        // loadAd.
        startAppAd = new StartAppAd(activity);
        startAppAd.onResume();
        startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
	}
	
	/**
	 * Set true once the wall's IxtaLio request is ready; nothing here resets it to false.
	 */
	private boolean mAppWallCached = false;
	public void cacheAppWall() {
        IxtaLioSDK.init(mActivity);
        startAppWall = new StartAppAd(mActivity);
        IxtaLioSDK.getInterstitial(mActivity, network.param1, new IxtaLioListener() {
			@Override
			public void onAdReady() {
				Log.e("ZaldarenAd_1.5.5", "StartApp wall ad cashed");
				mAppWallCached = true;
		        // The globally registered handler is preferred and the constructor's handler is
		        // the fallback; with neither, no cached message is sent.
		        Handler hand = AdHandlerData.getAdHandler();
		        if (hand == null) {
		        	hand = mHandler;
		        }
			    if (hand != null) {
			        // 15: app wall cached message
			        Message message = Message.obtain(hand, 15, network.id, 0);
			        // A delay of 0 queues the message at once; arg1 carries network.id and arg2 is
			        // 0.
			        hand.sendMessageDelayed(message, 0);
			    }
			}

			@Override
			public void onAdClosed(String s) {
				Log.e("ZaldarenAd_1.5.5", "StartApp wall ad closed");
				// Both the closed and the no-ads callbacks pause the wall object.
				startAppWall.onPause();
			}

			@Override
			public void onNoAdsEvent() {
				Log.e("ZaldarenAd_1.5.5", "StartApp wall onNoAdsEvent");
				startAppWall.onPause();
			}
          
        });
        // As in prepareInterstitialAd, onResume is called before loadAd.
        startAppWall.onResume();
        startAppWall.loadAd(StartAppAd.AdMode.OFFERWALL);
	}
	
	public void showAppWall() {
		// Needs cacheAppWall to have created startAppWall first.
		startAppWall.showAd();
	}

	@Override
	public void showInterstitialAd() {
		try {
			// Any exception from showAd, including a NullPointerException while startAppAd is
			// still null before any prepare, is logged and goes no further.
			startAppAd.showAd();
		} catch (Exception e) {
			Log.e("ZaldarenAd_1.5.5", "StartApp inter error " + e.toString());
		}
	}
	
}
