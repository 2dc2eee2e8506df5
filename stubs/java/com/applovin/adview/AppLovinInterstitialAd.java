/*
 * Stand-in for the AppLovin SDK: makes the interstitial's dialog, a full-screen dialog over the
 * activity holding an AppLovinAdView; it goes away when the ad is hidden.
 */
package com.applovin.adview;

import android.app.Activity;
import android.app.Dialog;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd
{
    /**
     * The sdk argument is ignored here, while AppLovin builds the dialog around the instance
     * passed in.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Activity activity)
    {
        return new AdDialog(activity);
    }

    private static class AdDialog extends Dialog implements AppLovinInterstitialAdDialog
    {
        private final AppLovinAdView mView;
        private AppLovinAdDisplayListener mListener;

        AdDialog(Activity activity)
        {
            super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
            mView = new AppLovinAdView(AppLovinAdSize.INTERSTITIAL, activity);
            setContentView(mView);
            mView.setAdDisplayListener(new AppLovinAdDisplayListener()
            {
                public void adDisplayed(AppLovinAd ad)
                {
                    if (mListener != null)
                        mListener.adDisplayed(ad);
                }

                public void adHidden(AppLovinAd ad)
                {
                    dismiss();
                    if (mListener != null)
                        mListener.adHidden(ad);
                }
            });
        }

        public void setAdDisplayListener(AppLovinAdDisplayListener listener)
        {
            mListener = listener;
        }

        public void showAndRender(AppLovinAd ad)
        {
            show();
            mView.renderAd(ad);
        }
    }
}
