/*
 * Fulfils the abstract adapter contract with empty methods, so an adapter built for id 101 loads,
 * caches, shows and reports nothing, not even a rollover.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class AdMobAdapter extends AdHandlerAdapter {
	public AdMobAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);
	}

	public void handle() {
	}

	public void prepareInterstitialAd(Activity activity) {
	}

	public void showInterstitialAd() {
	}
}
