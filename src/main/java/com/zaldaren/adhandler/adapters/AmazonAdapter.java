/*
 * Serves Amazon banner and interstitial ads through the Amazon ads SDK. handle builds a
 * bottom-centred AdLayout, registers this object as its listener and loads it; the listener
 * callbacks then either hand the banner to the base class or schedule a rollover.
 * prepareInterstitialAd builds a separate InterstitialAd with its own listener, which reports
 * caching and dismissal as handler messages. showInterstitialAd displays that ad, so it must
 * follow a prepare call. Both paths take the app key from network.param2.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class AmazonAdapter extends AdHandlerAdapter implements AdListener {
	private InterstitialAd interstitialAd;

	public AmazonAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler, boolean isTablet) {
		super(adHandlerLayout, network, activity, handler);
		this.mIsTablet = isTablet;
		// Replaces the field initializer's new Handler() with the argument, which may be null;
		// onAdFailedToLoad therefore checks mHandle before using it.
		mHandle = handler;
	}

	/**
	 * Field initializers run after super() and before the constructor body, so this Handler is
	 * created on the constructing thread and then overwritten.
	 */
	Handler mHandle = new Handler();
	private boolean mIsTablet = false;

	/**
	 * Hides the base class's protected adView, so the inherited getAdView() returns the base field
	 * rather than this layout.
	 */
	private AdLayout adView = null;

	@Override
	public void handle() {
		Activity activity = activityReference.get();
		if (activity != null) {
			adView = null;
			AdRegistration.enableLogging(true);
			// A tablet gets a 728x90 slot, anything else 320x50.
			if (mIsTablet)
				adView = new AdLayout(activity, AdSize.SIZE_728x90);
			else
				adView = new AdLayout(activity, AdSize.SIZE_320x50);

			adView.setListener(this);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			adView.setLayoutParams(layoutParams);

			// If setting the key fails, the method rolls over and returns before loadAd.
			try {
				AdRegistration.setAppKey(network.param2);
			} catch (Exception e) {
				Log.e("ZaldarenAd_1.5.5", "Exception thrown: " + e.toString());
				onFailedToReceiveNextAd();
				return;
			}

			AdTargetingOptions adOptions = new AdTargetingOptions();
			adView.loadAd(adOptions);
		}
	}

	public void prepareInterstitialAd(Activity activity) {
		if (activity != null) {
			try {
				interstitialAd = new InterstitialAd(activity);
				// This listener serves only the interstitial; a failed load is ignored here, so no
				// rollover or message follows.
				interstitialAd.setListener(new AdListener() {
					public void onAdLoaded(Ad interstitialAd, AdProperties adProperties) {
						adProperties.getAdType();
						sendMessageCached();
					}

					public void onAdFailedToLoad(Ad interstitialAd, AdError error) {
					}

					public void onAdExpanded(Ad ad) {
					}

					public void onAdCollapsed(Ad ad) {
					}

					public void onAdDismissed(Ad arg0) {
						sendMessageClosed();
					}
				});

				try {
					// An invalid key returns before loading, so this call never produces a cached
					// message.
					AdRegistration.setAppKey(network.param2);
				} catch (IllegalArgumentException e) {
					Log.e("ZaldarenAd_1.5.5", "Exception thrown: " + e.toString());
					return;
				}

				loadAd();
			} catch (IllegalArgumentException e) {
				Log.e("ZaldarenAd_1.5.5", e.toString());
			}
		}
	}

	@Override
	public void showInterstitialAd() {
		showAd();
	}

	@Override
	public void onAdLoaded(Ad arg0, AdProperties adProperties) {
		AdProperties.AdType type = adProperties.getAdType();

		// Interstitials are reported through their own listener
		if (!type.equals(AdProperties.AdType.INTERSTITIAL)) {
			// Passes the AdLayout built in handle to the base class, which adds it to the layout.
			onReceiveNextAd(adView);
		}
	}

	@Override
	public void onAdFailedToLoad(Ad arg0, AdError error) {
		String text = network.id + " Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage();
		AdHandlerData.addText(text);
		Log.w("ZaldarenAd_1.5.5", text);

		// The failure is posted 1000 ms later on the first non-null handler among the shared one,
		// the constructor argument, mHandle and a newly created one; any exception here is only
		// printed.
		try {
			Handler hand = AdHandlerData.getAdHandler();
			if (hand == null) {
				hand = handler;
			}
			if (hand == null) {
				hand = mHandle;
			}
			if (hand == null) {
				hand = new Handler();
			}
			hand.postDelayed(new Runnable() {

				@Override
				public void run() {
					onFailedToReceiveNextAd();
				}
			}, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdExpanded(Ad arg0) {
	}

	@Override
	public void onAdCollapsed(Ad arg0) {
	}

	@Override
	public void onAdDismissed(Ad arg0) {
		// Dismissal on the banner listener is reported with the same closed message the
		// interstitial listener sends.
		sendMessageClosed();
	}

	/**
	 * Needs interstitialAd from prepareInterstitialAd; a false return from the SDK is only logged.
	 */
	private void loadAd() {
		AdTargetingOptions adOptions = new AdTargetingOptions();

		if (!interstitialAd.loadAd(adOptions)) {
			String text = network.id + " The ad could not be loaded. Check the LogCat for more information. ";
			AdHandlerData.addText(text);
			Log.w("ZaldarenAd_1.5.5", text);
		}
	}

	/**
	 * Sends the showed message only when showAd reports success; before prepareInterstitialAd,
	 * interstitialAd is still null.
	 */
	private void showAd() {
		if (interstitialAd.showAd()) {
			sendMessageShowed();
		} else {
			String text = network.id + " id. The ad was not shown. Check the LogCat for more information.\n";
			AdHandlerData.addText(text);
			Log.w("ZaldarenAd_1.5.5", text);
		}
	}

	@Override
	public boolean isAdapterSupportTabletResolution() {
		return true;
	}
}
