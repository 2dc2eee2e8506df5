/*
 * A placeholder adapter: the constructor only hands its arguments to the base class, and handle,
 * prepareInterstitialAd and showInterstitialAd have empty bodies, so no banner or interstitial
 * result is ever reported.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class MojivaAdapter extends AdHandlerAdapter {

    public MojivaAdapter(IAdHandlerLayout zaldarenSuperAdHolder, Adnetwork adnetwork,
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
