package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class FlurryAdapter extends AdHandlerAdapter {
	/**
	 * This container is shared by every instance and created in initFlurry for each new activity.
	 */
	private static RelativeLayout mRL = null;

	private MyAdListener mAdListener = new MyAdListener();

	/**
	 * This is set by the first listener callback, and it decides whether code 10 is posted
	 * immediately or after a delay.
	 */
	private static boolean mInitCompleted = false;
	private static boolean mFlurryInited = false;

	boolean mAskBanner = false;

	/**
	 * The adapter whose banner request set the SDK's one listener, shared by all ad spaces.
	 */
	private static FlurryAdapter mBannerAdapter = null;

	public FlurryAdapter(IAdHandlerLayout view, Adnetwork network, Activity activity, Handler handler) {
		super(view, network, activity, handler);
	}

	private boolean initFlurry() {
		boolean retVal = false;

		Activity activity = activityReference.get();
		if ( mRL == null || mRL.getContext() != activity ) {
			mRL = new RelativeLayout(activity);
		}

		// Initialization runs once per process unless getFlurryInApp() is true. After an exception
		// it is retried on the next call.
		if ( !AdHandlerData.getFlurryInApp() && !mFlurryInited ) {
			try {
				// param2 initializes the agent, and param1 names the ad space.
				FlurryAgent.init( activity, network.param2 );
				FlurryAgent.onStartSession( activity );

				FlurryAds.initializeAds( activity );

				mFlurryInited = true;
			}
			catch ( Exception e ) {
				mFlurryInited = false;
			}
		}

		if ( mFlurryInited || AdHandlerData.getFlurryInApp() ) {
			retVal = true;
		}

		return retVal;
	}

	@Override
	public void handle() {
		if ( initFlurry() ) {
			Activity activity = activityReference.get();

			// This keeps a single banner request in flight. It is cleared on display or on
			// failure.
			if( !mAskBanner ) {
				mAskBanner = true;
				try {
					FlurryAds.setAdListener(mAdListener);
					mBannerAdapter = this;
					FlurryAds.getAd(activity, network.param1, mRL, FlurryAdSize.BANNER_TOP, 0);
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
		if ( initFlurry() ) {
			if ( handler != null ) {
				// 10: interstitial cached; delayed until Flurry has answered once
				Message msg = Message.obtain( handler, 10, network.id, 0);
				if (mInitCompleted) {
					handler.sendMessageDelayed(msg, 0);
				} else {
					// The message is sent 35 seconds later.
					handler.sendMessageDelayed(msg, 35000);
				}
			}
		}
	}

	@Override
	public void showInterstitialAd() {
		Activity activity = activityReference.get();
		if (activity != null) {
			RelativeLayout rl = new RelativeLayout(activity);
			try {
				// The listener is removed, so fullscreen callbacks never reach MyAdListener or
				// touch banner state, unless a banner request still waits for it.
				if (mBannerAdapter == null || !mBannerAdapter.mAskBanner) {
					FlurryAds.setAdListener(null);
				}
				FlurryAds.getAd(activity, network.param1, rl, FlurryAdSize.FULLSCREEN, 0);
			}
			catch (Exception e) {
			}
		}
	}

	@Override
	public void closeAdapted() {
		// Only the adapter whose banner request set the listener removes it, also while the
		// request still waits.
		if (mBannerAdapter == this) {
			mBannerAdapter = null;
			try {
				FlurryAds.setAdListener(null);
			}
			catch (Exception e) {
			}
		}
	}
	
	@Override
	public boolean isAdapterSupportTabletResolution() {
		return true;
	}
	
	public class MyAdListener implements FlurryAdListener {

		@Override
		public boolean shouldDisplayAd(String myAdSpaceName, FlurryAdType type) {
			mInitCompleted = true;
			boolean retVal = false;
			// A banner is accepted only when one was asked for. Other ad types are always allowed.
			if (type.equals(FlurryAdType.WEB_BANNER)) {
				if( mAskBanner ) {
					mAskBanner = false;
					// mRL must be detached first because a view can have only one parent, and
					// adding a view that already has one throws.
					ViewParent parent = mRL.getParent();
					if (parent != null) {
						ViewGroup vg = (ViewGroup)parent;
						vg.removeView(mRL);
					}
					onReceiveNextAd( mRL);
					retVal = true;
				}
			} else {
				retVal = true;
			}
			return retVal;
		}

		@Override
		public void onAdClicked(String myAdSpaceName) {
			mInitCompleted = true;

			Handler hand = AdHandlerData.getAdHandler();
			if( hand != null ) {
				onInterAdCached();
				Message msg=Message.obtain(hand, 12, 0, 0);
				hand.sendMessageDelayed(msg, 0);
			}
		}

		@Override
		public void onAdClosed(String myAdSpaceName) {
			mInitCompleted = true;

			Handler hand = AdHandlerData.getAdHandler();
			if( hand != null ) {
				onInterAdCached();
				Message msg=Message.obtain(hand, 12, 0, 0);
				hand.sendMessageDelayed(msg, 0);
			}
		}

		@Override
		public void onAdOpened(String myAdSpaceName) {

			Handler hand = AdHandlerData.getAdHandler();
			if( hand != null ) {
				// Unlike the other callbacks, this one does not set mInitCompleted.
				onInterAdCached();
				Message msg=Message.obtain(hand, 12, 0, 0);
				hand.sendMessageDelayed(msg, 0);
			}

		}

		@Override
		public void onApplicationExit(String myAdSpaceName) {
			mInitCompleted = true;

			Handler hand = AdHandlerData.getAdHandler();
			if( hand != null ) {
				onInterAdCached();
				Message msg=Message.obtain(hand, 12, 0, 0);
				hand.sendMessageDelayed(msg, 0);
			}
		}

		@Override
		public void onRenderFailed(String adSpace) {
			mInitCompleted = true;

			Handler hand = AdHandlerData.getAdHandler();
			if( hand != null ) {
				onInterAdCached();
				Message msg=Message.obtain(hand, 12, 0, 0);
				hand.sendMessageDelayed(msg, 0);
			}
		}

		@Override
		public void onRendered(String myAdSpaceName) {
		}

		@Override
		public void onVideoCompleted(String myAdSpaceName) {
		}

		@Override
		public void spaceDidReceiveAd(String adSpace) {
			Activity activity = activityReference.get();
			// A full-screen ad shown while this banner waits is displayed on its own.
			if ( !network.param1.equals(adSpace) ) {
				FlurryAds.displayAd( activity, adSpace, new RelativeLayout(activity));
				return;
			}
			ViewParent parent = mRL.getParent();
			if ( parent != null ) {
				ViewGroup vg = (ViewGroup)parent;
				vg.removeView( mRL );
			}

			// The ad is rendered into mRL. shouldDisplayAd then hands mRL on as the banner.
			FlurryAds.displayAd( activity, network.param1, mRL);
		}

		@Override
		public void spaceDidFailToReceiveAd(String adSpace) {
			if ( !network.param1.equals(adSpace) ) {
				return;
			}
			mAskBanner = false;
			try {
				FlurryAds.setAdListener(null);
			}
			catch (Exception e) {
			}
			onFailedToReceiveNextAd();
		}
	}
}
