/*
 * Static state and entry points that the host app calls. setAdContainer builds a banner layout,
 * fetchConfig builds admanager and loads its config on a background thread, and the prepare,
 * cache, show and lifecycle calls forward to admanager or interstitialAdapter. Each forwarding
 * call does nothing until its target is set, so calls made before fetchConfig are silently
 * ignored. The banner size depends on the screen layout: tablets get 728 by 90 dp, other screens
 * 320 by 50.
 */
package com.zaldaren.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.zaldaren.adhandler.adapters.AdHandlerAdapter;
import com.zaldaren.adhandler.obj.Gender;

import java.lang.ref.WeakReference;

/**
 * The library's static hub: the app's name and platform, the banner container, the interstitial side's
 * AdHandlerManager and adapter, the handler that receives the full-screen ad messages (10 cached,
 * 11 shown, 12 closed, 13/14 more apps cached/shown, 15/16 app wall cached/shown), and the banner's
 * size and colours.
 */
public class AdHandlerData {
    public static String APP_SHORT_NAME = null;
    public static String APP_PLATFORM_NAME = "android";
    /**
     * The interstitial side's manager, built by fetchConfig.
     */
    public static AdHandlerManager admanager = null;
    /**
     * The adapter of the last prepared interstitial.
     */
    public static AdHandlerAdapter interstitialAdapter = null;

    /**
     * Set by setListener and passed as it stands to prepareInterstitialAd; it is null if
     * setListener has not been called first.
     */
    private static Handler mAdHandler = null;
    /**
     * The default banner colours are a black background and white text, until the setters change
     * them.
     */
    private static int mBackgroundColor = Color.BLACK;
    private static int mTextColor = Color.WHITE;

    /**
     * Puts a banner layout that rotates the app's networks into the given container.
     */
    public static void setAdContainer(Activity activity, String name, String platform, RelativeLayout container) {
        // The tablet flag is set before the view is added to the container.
        AdHandlerLayout layout = new AdHandlerLayout(activity, name, platform);
        layout.setTabletResolution(isTabletSize(activity));
        // The banner is wrap-content and centred, so it keeps its own size inside a larger
        // container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(layout, params);
    }

    /**
     * Builds admanager for the interstitial side and loads its server config off the UI thread.
     */
    public static void fetchConfig(final Activity activity, String name, String platform) {
        // The banner size handed to the manager is in dp, and the version from getAppVersion may
        // be "".
        final AdHandlerManager manager = new AdHandlerManager(new WeakReference<Context>(activity.getApplicationContext()), name, platform, getBannerWidth(activity), getBannerHeight(activity), getAppVersion(activity));
        manager.setGender(Gender.UNKNOWN);
        // admanager is replaced before its config has loaded, so calls made in the meantime reach
        // a manager whose config is not yet loaded.
        admanager = manager;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on a plain thread, and the activity stays referenced until the load
                // finishes.
                manager.updateServerConfig(activity);
            }
        }).start();
    }

    /**
     * Replaces any earlier handler; only the latest one is kept.
     */
    public static void setListener(Handler handler) {
        mAdHandler = handler;
    }

    public static Handler getAdHandler() {
        return mAdHandler;
    }

    /**
     * Prepares the next interstitial network of the config; its arrival is reported to the listener.
     */
    public static void prepareInterstitialAd(Activity activity) {
        if (admanager != null) {
            // The manager supplies its own rollover value, and mAdHandler is passed as it is at
            // the moment of the call.
            admanager.prepareInterstitialAd(activity, admanager.getInterstitialRollover(), mAdHandler);
        }
    }

    public static void showInterstitialAd() {
        // interstitialAdapter is set elsewhere; until it is, showing does nothing.
        if (interstitialAdapter != null) {
            interstitialAdapter.showInterstitialAd();
        }
    }

    public static void cacheChartboostMoreApps(Activity activity) {
        if (admanager != null) {
            admanager.cacheChartboostMoreApps(activity);
        }
    }

    public static void showChartboostMoreApps(Activity activity) {
        if (admanager != null) {
            admanager.showChartboostMoreApps(activity);
        }
    }

    public static void cacheStartAppWall(Activity activity) {
        if (admanager != null) {
            admanager.cacheStartAppsWall(activity);
        }
    }

    public static void showStartAppWall(Activity activity) {
        if (admanager != null) {
            admanager.showStartAppsWall(activity);
        }
    }

    /**
     * Lifecycle hooks of admanager: they create, start and stop the config's Chartboost networks.
     */
    public static void onApplicationPreinit(Activity activity) {
        if (admanager != null) {
            // This forwards to the manager's onCreate, so fetchConfig must have run before it has
            // any effect.
            admanager.onCreate(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (admanager != null) {
            // onPause maps to the manager's onStop, not to a pause call.
            admanager.onStop(activity);
        }
    }

    public static void onResume(Activity activity) {
        if (admanager != null) {
            admanager.onResume(activity);
        }
    }

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isTabletSize(Context context) {
        // The mask keeps only the size bits, and small and normal screens fall below LARGE. For
        // example, SIZE_NORMAL gives false and SIZE_XLARGE gives true.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The banner's width in dp: 728 on tablets, else 320.
     */
    public static int getBannerWidth(Context context) {
        return isTabletSize(context) ? 728 : 320;
    }

    public static int getBannerHeight(Context context) {
        return getBannerHeight(context, false);
    }

    /**
     * The banner's height, 90 dp on tablets, else 50 dp; in pixels when inPixels.
     */
    public static int getBannerHeight(Context context, boolean inPixels) {
        int height = isTabletSize(context) ? 90 : 50;
        if (inPixels) {
            // applyDimension scales by screen density; for example, 50 dp at density 2.0 gives 100
            // px, and the cast drops any fraction.
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
        }
        return height;
    }

    public static void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public static int getBackgroundColor() {
        return mBackgroundColor;
    }

    public static void setTextColor(int color) {
        mTextColor = color;
    }

    public static int getTextColor() {
        return mTextColor;
    }

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives "" instead of throwing.
            return "";
        }
    }

    /**
     * Whether the app runs its own Flurry session; this app does not, so the Flurry adapter starts one.
     */
    public static boolean getFlurryInApp() {
        return false;
    }

    /**
     * The banner networks allowed for this app, or null for every network of the config.
     */
    public static int[] getNetworks() {
        return null;
    }

    /**
     * The interstitial networks allowed for this app, or null for every network of the config.
     */
    public static int[] getInterNetworks() {
        return null;
    }

    /**
     * The layout offers its context for banners shown when the app exits; this app shows none, so
     * nothing is kept.
     */
    public static void setupContextForExitBanners(Context context) {
    }

    /**
     * The library's debug text, written to the log.
     */
    public static void addText(String text) {
        // Every call writes at debug level under one fixed tag, with no switch to turn it off.
        Log.d("ZaldarenAd_1.5.5", text);
    }
}
