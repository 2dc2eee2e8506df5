/*
 * Stand-in for the Smaato SOMA SDK: the banner, a plain view (the caller sets its colour).
 * asyncLoadNewBanner answers the listeners later on the main looper: NO_ERROR when publisher and
 * adspace ids are set (non-zero), else NO_AD_AVAILABLE.
 */
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BannerView extends FrameLayout implements AdDownloaderInterface
{
    private final AdSettings mAdSettings = new AdSettings();
    private final UserSettings mUserSettings = new UserSettings();
    private final List<AdListenerInterface> mListeners = new CopyOnWriteArrayList<AdListenerInterface>();

    public BannerView(Context context)
    {
        super(context);
        setMinimumWidth(320);
        setMinimumHeight(50);
    }

    public AdSettings getAdSettings()
    {
        return mAdSettings;
    }

    public UserSettings getUserSettings()
    {
        return mUserSettings;
    }

    /**
     * Ignored in this stub; the real SOMA banner uses the device location for its requests when
     * this is enabled.
     */
    public void setLocationUpdateEnabled(boolean enabled)
    {
    }

    /**
     * Ignored in this stub; the real SOMA banner loads new ads by itself on a timer while this is
     * enabled.
     */
    public void setAutoReloadEnabled(boolean enabled)
    {
    }

    public void addAdListener(AdListenerInterface listener)
    {
        mListeners.add(listener);
    }

    public void removeAdListener(AdListenerInterface listener)
    {
        mListeners.remove(listener);
    }

    public void asyncLoadNewBanner()
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            ErrorCode code = mAdSettings.publisherId != 0 && mAdSettings.adspaceId != 0 ? ErrorCode.NO_ERROR : ErrorCode.NO_AD_AVAILABLE;
            for (AdListenerInterface listener : mListeners)
                listener.onReceiveAd(this, () -> code);
            if (code == ErrorCode.NO_ERROR)
                onLoaded();
        });
    }

    void onLoaded()
    {
    }
}
