/*
 * Banner container that rotates ads from several networks inside an activity. A single scheduler
 * thread runs InitRunnable to load the server config and RotateAdRunnable to pick the next
 * network. Each pick is posted to the layout's Handler as HandleAdRunnable, which calls the
 * adapter. The adapter hands its view back through addViewToLayout or pushSubView, which times the
 * next rotation. The hasWindow and isInSchedule flags tie this chain to visibility: when the
 * window or screen goes away, the next step clears isInSchedule and stops, and onVisible or
 * screen-on restarts it; a process-wide ReinitAdThread forces a rollover after a quiet spell.
 */
package com.zaldaren.adhandler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zaldaren.adhandler.adapters.AdHandlerAdapter;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.adhandler.obj.Extra;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdHandlerLayout extends RelativeLayout implements IAdHandlerLayout {
    private static String class_tag = AdHandlerLayout.class.getName();
    /**
     * Shared by all instances: HandleAdRunnable only starts a watchdog while this is null, and the
     * thread clears it when it ends.
     */
    public static volatile Thread mCheckAdThread = null;
    /**
     * With isNeedSleep this forms a countdown shared with ReinitAdThread: each HandleAdRunnable
     * run sets sleep true and reinit false, the thread's first wake clears sleep, and its next
     * wake sets reinit, which ends the thread.
     */
    public static volatile boolean isNeedReinit = false;
    public static volatile boolean isNeedSleep = true;
    /**
     * The no-arg Handler binds to the looper of the thread that constructs the layout, so
     * HandleAdRunnable and ViewAdRunnable run there, the UI thread when the layout is built on it.
     */
    private final Handler handler = new Handler();
    /**
     * Weak so the layout and its queued tasks do not keep a finished activity reachable.
     */
    private WeakReference<Activity> activityReference;

    private AdHandlerManager adManager;
    /**
     * The network whose view is currently shown; click reports go to it.
     */
    private Adnetwork activeNetwork;
    /**
     * The network being requested; pushSubView promotes it to active.
     */
    private Adnetwork nextNetwork;
    private Extra mExtra;
    private String mName;
    private String mPlatform;
    /**
     * False while the window is hidden, the screen is off or after removeAd; showAd and
     * InitRunnable check it and end the chain.
     */
    private boolean hasWindow;
    /**
     * True while an init or rotation step is pending; it is cleared when the chain stops, so
     * onVisible and screen-on know to restart it.
     */
    private boolean isInSchedule;
    private String userAgent;
    private boolean autoRefresh = true;
    private boolean isFirstAdDelay = false;
    private boolean isTabletResolution = false;
    /**
     * Stays false until the first network view is pushed; until then onInterceptTouchEvent may
     * open the store search.
     */
    private boolean isHaveWorkNetwork = false;
    private Handler mClickListenerHandler = null;
    /**
     * A single worker thread, so init, retry and rotate runnables never overlap with each other.
     * It ends when the activity finishes; work handed to it after that is dropped.
     */
    private final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());
    /**
     * Set by any touch-up; onInvisible reads it to decide whether the window was hidden by an ad
     * click.
     */
    private boolean clicked;
    private ScreenReceiver screenReceiver;


    /**
     * Switches to the manager's fallback network. When none is left, the rollover state is reset
     * and HandleAdRunnable sees a null network, so handleAd clears the views and waits for the
     * next rotation.
     */
    @Override
    public void rollover() {
        this.nextNetwork = adManager.getRollover();
        if (this.nextNetwork == null) {
            adManager.resetRollover();
        } else {
            Log.v(class_tag, "Start ask " + this.nextNetwork.id + " network");
        }
        // Posted rather than called because ReinitAdThread calls this from its own thread.
        handler.post(new HandleAdRunnable(this));
    }

    @Override
    public Activity getActivity() {
        // Null once the activity has been collected.
        return activityReference.get();
    }

    @Override
    public void addViewToLayout(ViewGroup view) {
        addViewToLayout(view, null);
    }

    @Override
    public void resetRollover() {
        if (getAdManager() != null) {
            getAdManager().resetRollover();
        }
    }

    @Override
    public void removePrePushView(View viewGroup) {
    }

    /**
     * Lets an adapter give up without showing a view: the fallback chain is reset and the next
     * regular rotation is timed.
     */
    @Override
    public void getNextAd() {
        if (getAdManager() != null) {
            getAdManager().resetRollover();
        }
        showThreadedDelayed();
    }

    /**
     * A delivered view resets the fallback chain to the top. The view is pushed on the handler
     * thread, while the next rotation is timed on the scheduler.
     */
    @Override
    public void addViewToLayout(ViewGroup view, Adnetwork adnetwork) {
        if (getAdManager() != null) {
            getAdManager().resetRollover();
        }
        handler.post(new ViewAdRunnable(this, view, adnetwork, false));
        showThreadedDelayed();
    }

    @Override
    public RelativeLayout getADView() {
        return this;
    }

    /**
     * The network argument is dropped; pushSubView credits nextNetwork instead.
     */
    @Override
    public void pushSubView(ViewGroup subView, Adnetwork adnetwork) {
        pushSubView(subView);
    }

    /**
     * An empty centred child added at construction; the first removeAllViews in pushSubView or
     * handleAd discards it.
     */
    private RelativeLayout mInvisibleLayout;

    public AdHandlerLayout(Context context, String name, String platform) {
        super(context);

        mInvisibleLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        mInvisibleLayout.setLayoutParams(params);
        addView(mInvisibleLayout);

        // These statics are process-wide, so the last layout built sets the app name and platform
        // for every layout.
        AdHandlerData.setupContextForExitBanners(context);
        AdHandlerData.APP_SHORT_NAME = name;
        AdHandlerData.APP_PLATFORM_NAME = platform;
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        this.activityReference = new WeakReference<Activity>((Activity) context);
        this.mName = name;
        this.mPlatform = platform;
        // Both start true because init is scheduled below; the first onVisible therefore does not
        // queue a second chain.
        this.hasWindow = true;
        this.isInSchedule = true;


        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);


        // A throwaway WebView is built only to read the default user agent, which InitRunnable
        // passes to the manager; on failure it stays null.
        try {
            WebView wv = new WebView(context);
            WebSettings ws = wv.getSettings();
            this.userAgent = ws.getUserAgentString();
        } catch (Exception e) {
            Log.e("ZaldarenAd_1.5.5", "Cannot get/set user agent in AdHandlerLayout", e);
        }

        // Runs init now and then again an hour after each run ends, to refresh the config.
        scheduler.scheduleWithFixedDelay(new InitRunnable(this, mName, mPlatform), 0, 60 * 60, TimeUnit.SECONDS);

        Log.v("ZaldarenAd_1.5.5", "INIT RUNNABLE SHOULD START");
    }

    public AdHandlerLayout(Context context, String name) {
        this(context, name, "android");
    }

    /**
     * Set whether the tablet resolution is used for banners.
     *
     * @param pResolution "true" to use the tablet resolution, "false" to disable it. Default NO
     */
    public void setTabletResolution(boolean pResolution) {
        isTabletResolution = pResolution;
    }

    /**
     * Set the handler for receive the message when banner has been clicked.
     * <p/>
     * This handler will be get message with code: 0 and empty object on any click on the banner.
     *
     * @param handler - empty Handler object
     */
    public void setOnClickBannerListener(Handler handler) {
        mClickListenerHandler = handler;
    }

    public void setPlatform(String platform) {
        this.mPlatform = platform;
        AdHandlerData.APP_PLATFORM_NAME = platform;
    }

    public void setAutoRefresh(boolean auto) {
        this.autoRefresh = auto;
    }

    public void setFirstAdDelayed(boolean delayed) {
        this.isFirstAdDelay = delayed;
    }

    /**
     * 0 until InitRunnable has loaded the config.
     */
    public int getAdsFreeRate() {
        return mExtra != null ? mExtra.adsFreeRate : 0;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public AdHandlerManager getAdManager() {
        return this.adManager;
    }

    public void setAdManager(AdHandlerManager adManager) {
        this.adManager = adManager;
    }

    /**
     * The window's visibility, not this view's, starts and stops rotation; any value other than
     * VISIBLE counts as hidden.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        Activity activity = activityReference.get();
        if (visibility == VISIBLE) {
            onVisible(activity);
        } else {
            onInvisible(activity);
        }
    }

    /**
     * Does nothing unless a network is being requested. Otherwise it promotes that network to
     * active, records an impression and replaces all children with the new view, centred.
     */
    public void pushSubView(ViewGroup subView) {
        if (this.nextNetwork != null) {
            AdHandlerLayout.this.activeNetwork = this.nextNetwork;
            this.adManager.doImpressionRequest(this.activeNetwork);
            removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            // A view can have only one parent, and addView throws if it still has one, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) subView.getParent();
            if (subView.getParent() != null) {
                parent.removeView(subView);
            }
            addView(subView, params);
            isHaveWorkNetwork = true;
            setBackgroundDrawable(null);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Adds the view beside the current children at full width and banner height, without removing
     * them or changing the active network.
     */
    @Override
    public void prePushSubView(ViewGroup view, Adnetwork adnetwork) {
        ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, AdHandlerData.getBannerHeight(activityReference.get(), true));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(params);
        lp.addRule(RelativeLayout.BELOW);
        if(view.getParent() != null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
        addView(view, lp);
    }

    private boolean isNookDevice(Context context) {
        PackageManager pm = context.getPackageManager();
        final List<PackageInfo> packages = pm.getInstalledPackages(0);
        boolean isNook = false;

        for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.equals("com.bn.nook.shop")) {
                isNook = true;
                break;
            }
        }

        return isNook;
    }

    /**
     * Marks a click as a touch-up would, so the next onInvisible reports it.
     */
    public void tryEmulateClick() {
        clicked = true;
    }

    /**
     * Detaching alone does not stop queued work; clearing hasWindow makes the next showAd or
     * InitRunnable end the chain.
     */
    public void removeAd() {
        hasWindow = false;
        ViewGroup vg = (ViewGroup) getParent();
        if (vg != null) {
            vg.removeView(this);
        }
    }


    private void killAdHandler() {
        this.hasWindow = false;
    }

    /**
     * Queues the next rotation with no wait, on the scheduler thread.
     */
    private void showThreadedNow() {
        this.scheduler.schedule(new RotateAdRunnable(this), 0, TimeUnit.SECONDS);
    }

    /**
     * Expects mExtra to be loaded. With auto refresh off, nothing is queued and isInSchedule is
     * cleared, so only onVisible or screen-on starts the next rotation. Otherwise the refresh rate
     * has a floor of 30 seconds: 10 or 0 gives 30, and 45 stays 45.
     */
    private void showThreadedDelayed() {
        int duration;
        if (!autoRefresh) {
            this.isInSchedule = false;
        } else if (this.scheduler != null) {
            duration = this.mExtra.refreshRate;
            duration = (duration < 30 ? 30 : duration);
            this.scheduler.schedule(new RotateAdRunnable(this), duration, TimeUnit.SECONDS);
        }
    }

    /**
     * Restarts the chain only if it had stopped. With no config yet it runs init; otherwise it
     * shows an ad at once, or after the refresh delay when isFirstAdDelay is set. Clearing clicked
     * keeps earlier touches from being reported.
     */
    private void onVisible(Activity activity) {
        this.hasWindow = true;
        this.clicked = false;
        if (!this.isInSchedule) {
            this.isInSchedule = true;

            if (this.mExtra == null) {
                this.scheduler.schedule(new InitRunnable(this, this.mName, this.mPlatform), 0, TimeUnit.SECONDS);
            } else {
                if (this.isFirstAdDelay) {
                    showThreadedDelayed();
                } else {
                    showThreadedNow();
                }
            }
        }

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on the first visible call only; the field makes later calls skip it.
        if (this.screenReceiver == null) {
            this.screenReceiver = new ScreenReceiver();
            getContext().registerReceiver(this.screenReceiver, filter);
        }
    }

    /**
     * Screen off acts like a hidden window, but it neither closes the adapter nor reports clicks.
     * Screen on restarts a stopped chain as onVisible does, but it never reruns init.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        private void actionScreenON() {
            AdHandlerLayout.this.hasWindow = true;
            if (!AdHandlerLayout.this.isInSchedule) {
                AdHandlerLayout.this.isInSchedule = true;
                if (isFirstAdDelay) {
                    showThreadedDelayed();
                } else {
                    showThreadedNow();
                }
            }
        }

        private void actionScreenOFF() {
            killAdHandler();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                actionScreenOFF();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                actionScreenON();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The layout is not shown again once its activity finishes or is recreated.
        Activity activity = activityReference.get();
        if (activity == null || activity.isFinishing() || activity.isChangingConfigurations()) {
            // shutdownNow also interrupts an init or rotation step that is running.
            scheduler.shutdownNow();
        }
    }

    /**
     * A touch-up followed by the window hiding is taken as an ad click. It is reported for the
     * active network, and the listener gets an empty message with what 0; clearing clicked reports
     * each click once.
     */
    private void onInvisible(Activity activity) {
        this.hasWindow = false;
        AdHandlerAdapter.closeCurrentAdapter();

        if (this.clicked) {
            this.adManager.doClickRequest(this.activeNetwork);
            this.clicked = false;
            if (this.mClickListenerHandler != null) {
                this.mClickListenerHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Runs on the scheduler thread. When hidden, it ends the chain by clearing isInSchedule;
     * otherwise it asks the manager for the next network and hands the request to the handler
     * thread.
     */
    private void showAd() {
        Log.d("ZaldarenAd_1.5.5", "SHOW AD " + this.hasWindow);
        if (!this.hasWindow) {
            this.isInSchedule = false;
        } else {
            this.nextNetwork = this.adManager.getNetwork();
            handler.post(new HandleAdRunnable(this));
        }
    }

    /**
     * False for a null activity or when there is no active network; connecting counts as online.
     */
    private boolean isOnline(Activity activity) {
        boolean online = false;
        if (activity != null) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null && cm.getActiveNetworkInfo() != null)
                online = cm.getActiveNetworkInfo().isConnectedOrConnecting();
        }
        return online;
    }


    /**
     * Requests an ad from the next network, or reschedules when offline or no network is available.
     */
    private void handleAd() {
        AdHandlerData.getAdHandler();
        // Offline or no network left: wait for the next rotation and remove every child, including
        // the last ad.
        if (!isOnline(activityReference.get()) || this.nextNetwork == null) {
            showThreadedDelayed();
            removeAllViews();
        } else {
            // When the view is hidden and auto refresh is on, the request is skipped and retried
            // after the refresh delay; with auto refresh off, a hidden layout still requests.
            if (getVisibility() != VISIBLE && this.autoRefresh) {
                showThreadedDelayed();
            } else {
                // The request is counted before the adapter runs. Any Throwable, errors included,
                // moves on to the fallback network through rollover.
                try {
                    this.adManager.doRequestRequest(this.nextNetwork);
                    AdHandlerAdapter.handle(this, this.nextNetwork, activityReference.get(), isTabletResolution);
                } catch (Throwable e) {
                    Log.w("ZaldarenAd_1.5.5", "Caught an exception in adapter:", e);
                    rollover();
                }
            }
        }
    }


    /**
     * class-worker for run init.
     */
    private static class InitRunnable implements Runnable {
        private WeakReference<AdHandlerLayout> adHandlerLayoutReference;
        private String shortName;
        private String platformName;

        public InitRunnable(AdHandlerLayout adHandlerLayout, String shortName, String platformName) {
            this.adHandlerLayoutReference = new WeakReference<AdHandlerLayout>(adHandlerLayout);
            this.shortName = shortName;
            this.platformName = platformName;
            AdHandlerData.addText("Create init runnable  \n");
        }

        public void run() {
            AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
            if (adHandlerLayout == null) return;
            Activity activity = adHandlerLayout.activityReference.get();
            if (activity != null) {
                // Built once, from the application context rather than the activity.
                if (adHandlerLayout.adManager == null) {
                    adHandlerLayout.adManager = new AdHandlerManager(new WeakReference<Context>(activity.getApplicationContext()), shortName, platformName, AdHandlerData.getBannerWidth(activity), AdHandlerData.getBannerHeight(activity), AdHandlerData.getAppVersion(activity));
                    adHandlerLayout.adManager.setUserAgent(adHandlerLayout.userAgent);
                }
                // Hidden: stop before fetching config and mark the chain stopped, so onVisible
                // schedules init again.
                if (!adHandlerLayout.hasWindow) {
                    adHandlerLayout.isInSchedule = false;
                    return;
                }

                // Once config is loaded with auto refresh on, the rotation cycle has been started, so a
                // later (hourly) run only refreshes the config; with it off, that run shows a fresh ad.
                boolean configured = adHandlerLayout.mExtra != null;
                adHandlerLayout.adManager.updateServerConfig(activity);
                adHandlerLayout.mExtra = adHandlerLayout.adManager.getExtra();

                Log.i("ZaldarenAd_1.5.5", "EXTRA " + String.valueOf(adHandlerLayout.mExtra));

                if (adHandlerLayout.mExtra == null) {
                    // Retry in 30 seconds; this one-off schedule runs beside the hourly one.
                    adHandlerLayout.scheduler.schedule(this, 30, TimeUnit.SECONDS);
                } else if (!configured || !adHandlerLayout.autoRefresh) {
                    adHandlerLayout.showAd();
                }
            }
        }
    }

    /**
     * class-worker for the timed rotation: shows the next ad.
     */
    private static class RotateAdRunnable implements Runnable {
        private WeakReference<AdHandlerLayout> adHandlerLayoutReference;

        public RotateAdRunnable(AdHandlerLayout adHandlerLayout) {
            this.adHandlerLayoutReference = new WeakReference<AdHandlerLayout>(adHandlerLayout);
        }

        public void run() {
            AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
            if (adHandlerLayout != null) {
                adHandlerLayout.showAd();
            }
        }
    }

    /**
     * Runs on the layout's handler thread. Each run restarts the idle countdown, starts
     * ReinitAdThread if none is recorded, and then performs the request.
     */
    private static class HandleAdRunnable implements Runnable {
        private WeakReference<AdHandlerLayout> adHandlerLayoutReference;

        public HandleAdRunnable(AdHandlerLayout adHandlerLayout) {
            this.adHandlerLayoutReference = new WeakReference<AdHandlerLayout>(adHandlerLayout);
        }

        public void run() {
            AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
            if (adHandlerLayout == null) return;
            // Logged when the thread had already passed one wake, so this run postpones a rollover
            // that was halfway due.
            if (!isNeedSleep && !isNeedReinit) {
                Log.v("ZaldarenAd_1.5.5", "Extra update canceled");
            }
            isNeedReinit = false;
            isNeedSleep = true;
            if (mCheckAdThread == null) {
                mCheckAdThread = new ReinitAdThread(adHandlerLayout);
                mCheckAdThread.start();
            }

            adHandlerLayout.handleAd();
        }
    }

    /**
     * Forces a rollover when HandleAdRunnable has not run for a while. It wakes every 90 seconds:
     * the first wake after a reset clears isNeedSleep, and the next sets isNeedReinit and ends the
     * loop. For example, with a reset at 100 s and wakes at 90, 180 and 270, 180 clears the flag
     * and 270 fires, so a rollover comes 90 to 180 seconds after the last reset.
     */
    private static class ReinitAdThread extends Thread {
        private WeakReference<AdHandlerLayout> adHandlerLayoutReference;

        public ReinitAdThread(AdHandlerLayout adHandlerLayout) {
            this.adHandlerLayoutReference = new WeakReference<AdHandlerLayout>(adHandlerLayout);
        }

        public void run() {
            Log.v("ZaldarenAd_1.5.5", "Extra banners updater inited");
            while (isNeedSleep || !isNeedReinit) {
                try {
                    // An interrupt is ignored; the loop only checks the flags early.
                    sleep(1000 * 90);
                } catch (Exception e) {
                }
                if (isNeedSleep) {
                    Log.v("ZaldarenAd_1.5.5", "Prepate for extra update banners, wait 90 seconds");
                    isNeedSleep = false;
                } else {
                    Log.v("ZaldarenAd_1.5.5", "Extra update banner prepare");
                    isNeedReinit = true;
                }
            }
            Log.v("ZaldarenAd_1.5.5", "Extra update banner started");
            AdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
            // The layout may be gone by now; the thread then just ends.
            if (adHandlerLayout != null) {
                adHandlerLayout.rollover();
            }
            // Cleared last so the next HandleAdRunnable can start a new thread.
            mCheckAdThread = null;
        }
    }

    /**
     * Every touch-up inside the layout counts as a possible click; the event is still dispatched
     * as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.clicked = true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Before any network view is pushed, a press while a background is set opens a store search
     * chosen by the app's platform name. It returns false in every case, so children still get all
     * events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isHaveWorkNetwork) {
            Intent urlIntent;
            if (AdHandlerData.APP_PLATFORM_NAME.equals("amazon")) {
                urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/s/ref=bl_sr_mobile-apps?_encoding=UTF8&field-brandtextbin=EXAMPLE%20STUDIO&node=2350149011"));
            } else {
                urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:EXAMPLESTUDIO"));
            }
            urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (getBackground() != null) {
                        try {
                            // A missing activity or store app ends in the catch and is only
                            // logged.
                            activityReference.get().startActivity(urlIntent);
                        } catch (Exception exception) {
                            Log.w("ZaldarenAd_1.5.5", "Could not handle click to market://search?q=pub:EXAMPLESTUDIO", exception);
                        }
                    }
                    break;
            }
        }
        return false;
    }
}
