/*
 * Serves AppLovin interstitials only; handle is empty, so no banner is produced and no rollover
 * follows. prepareInterstitialAd asks the SDK for the next interstitial, keeps it in mAd and
 * announces it with sendMessageCached. showInterstitialAd then shows that ad in a dialog on the UI
 * thread and reports display and closing through the base class messages.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.zaldaren.adhandler.AdHandlerManager;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class ApplovinAdapter extends AdHandlerAdapter {
	Activity mActivity = null;

	public ApplovinAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);

		// The sdk field initializer runs before this body, so sdk is null here and the instance
		// always comes from the activity argument, not from the layout's activity.
		if (sdk == null) {
			sdk = AppLovinSdk.getInstance(activity);
		}

		mActivity = activity;
	}

	public void handle() {
	}

	AppLovinSdk sdk = null;

	@Override
	public void prepareInterstitialAd(Activity activity) {
		try {
			sdk.getAdService().loadNextAd(
					AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
						@Override
						public void adReceived(AppLovinAd ad) {
							// Ads of any other size are dropped without a message.
							if (ad.getSize().equals(AppLovinAdSize.INTERSTITIAL)) {
								mAd = ad;
								sendMessageCached();
							}
						}

						@Override
						public void failedToReceiveAd(int errorCode) {
							if (errorCode == 204)
								Log.e("ZaldarenAd_1.5.5", "Error" + errorCode);
							Log.e("ZaldarenAd_1.5.5", "Error" + errorCode);
						}
					});
		} catch (IllegalArgumentException e) {
			Log.e("Adnetwork error", e.toString());
		}
	}

	/**
	 * Does nothing until an ad has been cached; mAd is kept after showing.
	 */
	public void showInterstitialAd() {
		if (mAd != null) {
			AdHandlerManager.doRequestRequest(mActivity, network);
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, mActivity);
					dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {

						@Override
						public void adHidden(AppLovinAd ad) {
							mInterActive = false;
							sendMessageClosed();
						}

						@Override
						public void adDisplayed(AppLovinAd ad) {
							mInterActive = true;
						}
					});
					dialog.showAndRender(mAd);

					// Sent right after showAndRender, without waiting for adDisplayed.
					sendMessageShowed();
				}
			});
		}
	}

	AppLovinAd mAd = null;
	/**
	 * Static, so all instances share it; it is true between adDisplayed and adHidden.
	 */
	public static boolean mInterActive = false;

}
