/*
 * A placeholder adapter: the constructor only passes its arguments to the base class, and handle,
 * prepareInterstitialAd and showInterstitialAd have empty bodies, so this adapter never reports a
 * banner or interstitial result.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class MobgoldAdapter extends AdHandlerAdapter {

    @Deprecated
    public MobgoldAdapter(AdHandlerLayout zaldarenSuperAdHolder, Adnetwork adnetwork,
                          Activity activity, Handler handler) {
        super(zaldarenSuperAdHolder, adnetwork, activity, handler);
    }

    @Override
    public void handle() {

    }

	@Override
	public void prepareInterstitialAd(Activity activity) {
	}

	@Override
	public void showInterstitialAd() {
	}
	
}
