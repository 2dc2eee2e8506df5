/*
 * Adapts MoPub to the ad handler: handle() builds a fresh MoPubView for one banner request, and
 * the interstitial methods drive a single MoPubInterstitial whose listener is this object. The
 * tablet flag picks param2 as the ad unit id and otherwise param1, on both paths. Banner results
 * go back through the base class's onReceiveNextAd or onFailedToReceiveNextAd. Interstitial
 * loading and dismissal go back through sendMessageCached and sendMessageClosed. The static
 * mInterActive flag is set true when an interstitial is shown and false when it is clicked or
 * dismissed.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.adhandler.util.LocationUtil;

public class MoPubAdapter extends AdHandlerAdapter implements MoPubInterstitial.InterstitialAdListener {
	/**
	 * Static, so it reflects whichever instance last got a shown, clicked or dismissed callback.
	 */
	public static boolean mInterActive = false;
    MoPubView mBanner = null;
	private MoPubInterstitial mMoPubInterstitial;
	private boolean mIsTablet = false;
    public MoPubAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler, boolean isTablet) {
        super(adHandlerLayout, network, activity, handler);
        mIsTablet = isTablet;
    }
    
    /**
     * Both banner listeners detach themselves first, so one request reports through them at most
     * once.
     */
    private MoPubView.OnAdLoadedListener onAdLoadedListener = new MoPubView.OnAdLoadedListener() {
		@Override
		public void OnAdLoaded(MoPubView banner) {
			banner.setOnAdFailedListener(null);
			banner.setOnAdLoadedListener(null);
			onReceiveNextAd(banner);
		}
	};
    
	private MoPubView.OnAdFailedListener onAdFailedListener = new MoPubView.OnAdFailedListener() {
        @Override
        public void OnAdFailed(MoPubView banner) {
        	banner.setOnAdFailedListener(null);
        	banner.setOnAdLoadedListener(null);
        	// The failed view is destroyed here, while on success the view is handed to
        	// onReceiveNextAd instead.
        	banner.destroy();
        	onFailedToReceiveNextAd();
        }
	};  
	
    @Override
    public void handle() {
    	Activity activity = activityReference.get();
        if (activity == null) {
        	Log.d("ZaldarenAd_1.5.5", "MoPub activity null");
        } else {
	        // A new view is made on each call; the previous mBanner is replaced without being
	        // destroyed here.
	        mBanner = new MoPubView(activity);
	        if (mIsTablet) {
	        	mBanner.setAdUnitId(network.param2);
	        } else {
	        	mBanner.setAdUnitId(network.param1);
	        }
	        
	        if (network.location) {
		        // init runs before getCurrentLocation on every call that has location enabled.
		        LocationUtil.init(activity);
		        mBanner.setLocation(LocationUtil.getCurrentLocation());
	        }
	        
	        mBanner.setOnAdFailedListener(onAdFailedListener);
	        mBanner.setOnAdLoadedListener(onAdLoadedListener);
	        if (network.keywords != null) {
	        	mBanner.setKeywords(network.keywords);
	        }
	        // With autorefresh off, the view loads once and the next banner needs another handle()
	        // call.
	        mBanner.setAutorefreshEnabled(false);
	        mBanner.loadAd();
        }
    }
    
	@Override
	public void prepareInterstitialAd(Activity activity) {
        // The interstitial is created and loaded only once per adapter: later calls do nothing
        // while mMoPubInterstitial is set, and a null activity skips creation.
        if ((mMoPubInterstitial == null) && (activity != null)) {
        	if (mIsTablet) {
        		mMoPubInterstitial = new MoPubInterstitial(activity, network.param2);
        	} else {
        		mMoPubInterstitial = new MoPubInterstitial(activity, network.param1);
        	}
            mMoPubInterstitial.setInterstitialAdListener(this);
            mMoPubInterstitial.load();
        }
	}
	
	@Override
	public void showInterstitialAd() {
        // Show is skipped without any report when nothing was prepared or loading has not
        // finished.
        if (mMoPubInterstitial != null && mMoPubInterstitial.isReady()) {
        	mMoPubInterstitial.show();
        }
	}
	
	@Override
	public void closeAdapted() {
		super.closeAdapted();
	}
	
	@Override
	public boolean isAdapterSupportTabletResolution() {
		return true;
	}
	
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		mInterActive = false;
	}
	
	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		mInterActive = false;
		sendMessageClosed();
	}
	
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		
	}
	
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// The cached message is sent only when the base class holds a handler.
		if (handler != null) {
			sendMessageCached();
		}
	}
	
	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		mInterActive = true;
	}
	
}
