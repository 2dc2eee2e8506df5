/*
 * Only forwards its constructor arguments to AdHandlerAdapter; handle(), prepareInterstitialAd()
 * and showInterstitialAd() are overridden with empty bodies, so calling them leaves the ad chain
 * unchanged.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class YuMeAdapter extends AdHandlerAdapter {
    public YuMeAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
        super(adHandlerLayout, network, activity, handler);
    }

    @Override
    public void handle() {
    }

    @Override
    public void prepareInterstitialAd(Activity context) {
    }
    
    @Override
    public void showInterstitialAd() {
    }
}
