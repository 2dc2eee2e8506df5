/*
 * A placeholder adapter: each override and both receive callbacks have empty bodies, so no banner
 * or interstitial is loaded or reported, and isPontiflexRegistered answers false.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class PontiflexAdapter extends AdHandlerAdapter {

    public PontiflexAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
        super(adHandlerLayout, network, activity, handler);
    }

    @Override
    public void handle() {
    }
    
	/**
	 * Returns false for any Application, null included, because the argument is never read.
	 */
	public static boolean isPontiflexRegistered(Application app)
    {
        return false;
    }

    public void onReceiveAd() {
    }

    public void onFailedToReceiveAd() {
    }

	@Override
	public void prepareInterstitialAd(Activity activity) {
	}

	@Override
	public void showInterstitialAd() {
		
	}
}
