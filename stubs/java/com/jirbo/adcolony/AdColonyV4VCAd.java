/*
 * Stand-in for the AdColony SDK's V4VC video ad. Its zone rewards "Coins", 10 a video, with 3 views
 * available; it is ready once AdColony is configured with a zone. Shown, the video plays at once on
 * the main looper (the dialogs are taken as confirmed): its ad listener hears it start, the V4VC
 * listeners get the reward, then its ad listener hears it end.
 */
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdColonyV4VCAd extends AdColonyAd
{
    private static final String TAG = "AdColonyStandIn";

    private boolean mConfirmationDialog;
    private boolean mResultsDialog;
    private AdColonyAdListener mListener;

    public String getRewardName()
    {
        return "Coins";
    }

    public int getRewardAmount()
    {
        return 10;
    }

    public int getAvailableViews()
    {
        return 3;
    }

    public boolean isReady()
    {
        return AdColony.sZones != null && AdColony.sZones.length > 0;
    }

    public AdColonyV4VCAd withConfirmationDialog(boolean show)
    {
        mConfirmationDialog = show;
        return this;
    }

    public AdColonyV4VCAd withResultsDialog(boolean show)
    {
        mResultsDialog = show;
        return this;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener)
    {
        mListener = listener;
        return this;
    }

    public void show()
    {
        Log.d(TAG, "show confirmation=" + mConfirmationDialog + " results=" + mResultsDialog + " ready=" + isReady());
        if (!isReady())
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                if (mListener != null)
                    mListener.onAdColonyAdStarted(AdColonyV4VCAd.this);
                AdColonyV4VCReward reward = new AdColonyV4VCReward(true, getRewardName(), getRewardAmount());
                for (AdColonyV4VCListener listener : AdColony.sV4VCListeners)
                    listener.onAdColonyV4VCReward(reward);
                if (mListener != null)
                    mListener.onAdColonyAdAttemptFinished(AdColonyV4VCAd.this);
            }
        });
    }
}
