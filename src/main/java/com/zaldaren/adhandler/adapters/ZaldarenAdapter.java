/*
 * The constructor sets the library version and records the tablet flag. handle() builds an
 * AdLayout from AdHandlerData.admanager settings and the network entry, rolling over to the next
 * network if the constructor rejects an argument. It then registers this adapter as the layout's
 * listener. Each callback writes diagnostic text to AdHandlerData and detaches the listener from
 * zaldarenAd. It then either rolls over or passes the view, tagged with its fake network id, to
 * onReceiveNextAd. Interstitials are delegated to the ZaldarenCRBanner singleton.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldaren.ad.AdLayout;
import com.zaldaren.ad.IAdListener;
import com.zaldaren.ad.utils.AdUtils;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.crossreference.IAdLoadUrlHandlerListener;
import com.zaldaren.crossreference.ZaldarenCRBanner;

import java.util.HashMap;

/**
 * Builds a ZALDAREN AdLayout banner and receives its result through IAdListener. Interstitials go
 * through the ZaldarenCRBanner cross-reference.
 */
public class ZaldarenAdapter extends AdHandlerAdapter implements IAdListener
{
    /**
     * Replaced on each handle() call; both callbacks clear the listener on this field, not on the
     * view they receive.
     */
    private AdLayout zaldarenAd = null;
    /**
     * Chooses the 728x90 banner size instead of 320x50.
     */
    private boolean mIsTablet = false;
    private Activity mActivity = null;

    /**
     * Passed to prepareCR; once the cross-reference web view reports ready, the inherited
     * sendMessageCached() is called.
     */
    IAdLoadUrlHandlerListener mListener = new IAdLoadUrlHandlerListener()
    {
        @Override
        public void crossRefWebViewReady()
        {
            sendMessageCached();
        }
    };
    
    public ZaldarenAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler, boolean isTablet)
    {
        super(adHandlerLayout, network, activity, handler);
        // Runs in the constructor, so the version is set before any AdLayout is built.
        setZaldarenAdVersion();
        mIsTablet = isTablet;
        mActivity = activity;
    }
    
    private void setZaldarenAdVersion()
    {
        AdUtils.setLibVersion("1.5.5");
    }

    @Override
    public void handle()
    {
        IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
        if (adHandlerLayout == null) {
            return;
        }

        Activity activity = activityReference.get();
        if (activity == null) {
            return;
        }

        try {
            // Phone default; with layout params one pixel larger, a phone banner gets 321x51 and a
            // tablet banner 729x91.
            int width = 320;
            int height = 50;
            if (mIsTablet) {
                width = 728;
                height = 90;
            }

            int backgroundColor = AdHandlerData.getBackgroundColor();
            int textColor = AdHandlerData.getTextColor();
            // The network's order value doubles as the refresh argument for AdLayout.
            int refresh = network.order;
            int age = AdHandlerData.admanager.getAge();
            String name = AdHandlerData.admanager.getName();
            String platform = AdHandlerData.admanager.getPlatform();
            String siteId = "0";
            String system = AdHandlerData.admanager.getGender().getGenderString();
            boolean location = network.location;

            boolean isTestMode = false;
            if (AdHandlerData.admanager != null)
                isTestMode = AdHandlerData.admanager.getExtra().testMode;

            zaldarenAd = new AdLayout(activity, name, platform, siteId, width, height, backgroundColor, textColor, refresh, age, system, location, isTestMode);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width + 1, height + 1);
            zaldarenAd.setLayoutParams(params);
        } catch (IllegalArgumentException e) {
            adHandlerLayout.rollover();
            return;
        }
        Log.d("ZaldarenAd_1.5.5", "ZALDAREN SHOW");
        // The listener is set only after a layout was built successfully; the view is handed on
        // later, in onReceivedAd.
        zaldarenAd.setAdListener(this);
    }

    @Override
    public void prepareInterstitialAd(Activity context) {
        // Uses the activity passed in here, not the one stored by the constructor.
        ZaldarenCRBanner.getInstance().prepareCR(context, mListener);        
    }

    @Override
    public void showInterstitialAd() {
        ZaldarenCRBanner.getInstance().ShowCR();        
    }


    @Override
    public void onFailedToReceiveAd(AdLayout view)
    {
        AdHandlerData.addText("Network: ZALDAREN Server failure ----------\n\n");
        AdHandlerData.addText("User Agent: " + view.getUserAgent() +"\n\n");
        AdHandlerData.addText("Response URL: " + view.getResponseUrl() + "\n\n");
    
        // The listener is detached before rollover, so the layout is no longer tied to this
        // adapter.
        zaldarenAd.setAdListener(null);
        // Requires the concrete AdHandlerLayout type; the cast throws if a different
        // IAdHandlerLayout was supplied.
        AdHandlerLayout adHandlerLayout = (AdHandlerLayout) this.adHandlerLayoutReference.get();
        if (adHandlerLayout == null) {
            return;
        }
        adHandlerLayout.rollover();
    }

    @Override
    public void onReceivedAd(AdLayout view)
    {
        AdHandlerData.addText("User Agent: " + view.getUserAgent() +"\n\n");
        AdHandlerData.addText("Response URL: " + view.getResponseUrl() +"\n\n");
        AdHandlerData.addText("Log  ZALDAREN Server: " + view.getZaldarenAd() + "\n\n");

        zaldarenAd.setAdListener(null);

        // The view is made visible before handover, and the extra map carries its fake network id
        // under the FAKE_ID key.
        view.setVisibility(View.VISIBLE);
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("FAKE_ID", view.getFakeNetwork());
        onReceiveNextAd(view, extra);
    }
    
    @Override
    public boolean isAdapterSupportTabletResolution() {
        // Lets the tablet flag select the 728x90 size.
        return true;
    }
}
