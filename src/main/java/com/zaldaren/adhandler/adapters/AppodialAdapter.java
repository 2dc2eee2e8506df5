/*
 * Extends AdHandlerAdapter with a constructor that only forwards its arguments to the base class,
 * while its banner, interstitial-prepare and interstitial-show overrides have empty bodies.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class AppodialAdapter extends AdHandlerAdapter {
    public AppodialAdapter(IAdHandlerLayout view, Adnetwork network, Activity activity, Handler handler) {
        super(view, network, activity, handler);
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
