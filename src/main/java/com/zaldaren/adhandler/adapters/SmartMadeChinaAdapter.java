/*
 * A placeholder adapter: its constructor only forwards to the base class, and handle,
 * prepareInterstitialAd and showInterstitialAd are empty, so it never loads, shows or reports any
 * ad.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class SmartMadeChinaAdapter extends AdHandlerAdapter {

    public SmartMadeChinaAdapter(IAdHandlerLayout zaldarenSuperAdHolder, Adnetwork adnetwork,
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
