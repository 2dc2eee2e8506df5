/*
 * Interstitial adapter for PlayHaven. prepareInterstitialAd reports the ad as cached at once
 * without loading anything. showInterstitialAd configures the SDK with param1 and param2, sends an
 * open request and starts the full-screen activity. handle() does nothing, so no banner is
 * produced.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.compat.VendorCompat;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.FullScreen;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class PlayhavenAdapter extends AdHandlerAdapter {

    public PlayhavenAdapter(IAdHandlerLayout zaldarenSuperAdHolder, Adnetwork adnetwork,
                            Activity activity, Handler handler) {
        super(zaldarenSuperAdHolder, adnetwork, activity, handler);
    }

    @Override
    public void handle() {
    }

	@Override
	public void prepareInterstitialAd(Activity activity) {
		sendMessageCached();
	}

	@Override
	public void showInterstitialAd() {
		Activity ac = activityReference.get();
		try {
			// An identifier of 0 means the app package has no playhaven_overlay layout, so showing
			// stops before any configuration.
			if (ac.getResources().getIdentifier(VendorCompat.LAYOUT.playhaven_overlay.toString(), "layout", ac.getPackageName()) == 0) {
				return;
			}
			PlayHaven.configure(ac, network.param1, network.param2);
		} catch (PlayHavenException e) {
			// A configuration failure is printed, and nothing is opened or shown.
			e.printStackTrace();
			return;
		}
        // The open request is sent before the full-screen activity starts.
        OpenRequest open = new OpenRequest();
        open.send(ac);
        ac.startActivity(FullScreen.createIntent(ac, "android"));
	}
	
}
