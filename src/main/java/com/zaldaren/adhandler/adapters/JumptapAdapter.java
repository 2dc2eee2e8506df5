/*
 * An adapter whose banner and interstitial methods are all empty, so it makes no request and
 * reports no result.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class JumptapAdapter  extends AdHandlerAdapter  {

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
	 * adapter, and that thread must have one.
	 */
	private Handler mHandler = new Handler();

	public JumptapAdapter(IAdHandlerLayout adHandlerLayout,
			Adnetwork network, Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);
	}

	@Override
	public void handle() {
	}

	@Override
	public void prepareInterstitialAd(final Activity activity) {
	}

	@Override
	public void showInterstitialAd() {
		
	}

}
