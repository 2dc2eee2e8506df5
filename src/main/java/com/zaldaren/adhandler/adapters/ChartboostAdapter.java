/*
 * Drives the Chartboost SDK for interstitials and the more-apps page. All SDK state is static: the
 * last activity, network and handler passed in, plus flags for whether the SDK was created and
 * started and whether an interstitial or more-apps page is cached. The static create, start, stop
 * and destroy methods follow the activity lifecycle and run SDK setup on the UI thread. The
 * instance methods cache and show content, starting the SDK first if needed. The one shared
 * delegate reports SDK events by posting message codes to AdHandlerData's handler, falling back to
 * the handler held here or a new one.
 */
package com.zaldaren.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerManager;
import com.zaldaren.adhandler.IAdHandlerLayout;
import com.zaldaren.adhandler.obj.Adnetwork;

public class ChartboostAdapter extends AdHandlerAdapter {
    /**
     * mInitCreated means startWithAppId, setDelegate and onCreate are done. mInitStarted means
     * onStart is done as well, and no onStop since.
     */
    static boolean mInitStarted = false;
    static boolean mInitCreated = false;
    /**
     * Set by the first interstitial cache callback and never cleared in this class, so afterwards
     * prepareInterChartboost posts code 10 at once instead of asking the SDK to cache again.
     */
    static boolean mCbCached = false;
    /**
     * Set when the more-apps page is cached; showMoreAds shows the page only while this is true.
     */
    static boolean mMACached = false;
    /**
     * Marks a pending cacheMoreAds request, so didCacheMoreApps posts code 13 only when one was
     * made.
     */
    static boolean mMAAsked = false;

    /**
     * Static, so every instance and the static delegate share the last network and activity passed
     * in; stop clears mActivity.
     */
    public static Adnetwork mNetwork = null;
    public static Activity mActivity = null;

    /**
     * Handler from the most recently built adapter, used when AdHandlerData has no shared handler.
     */
    protected static Handler mHandler = null;

    /**
     * True from shouldDisplayInterstitial until the interstitial is dismissed or closed.
     */
    public static boolean mChartboostActive = false;

    public void setStringForMoreApp(){

    }

    /**
     * Every new instance overwrites the shared static handler, network and activity with its own
     * arguments.
     */
    public ChartboostAdapter(IAdHandlerLayout view, Adnetwork network, Activity activity, Handler handler) {
        super(view, network, activity, handler);
        mHandler = handler;
        mNetwork = network;
        mActivity = activity;
    }

    @Override
    public void handle() {

    }

    // Message codes: 10 cached, 11 shown, 12 finished, 13 more apps cached, 14 more apps should display
    private static ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {

        // Returning true lets each display go ahead, and the call also marks Chartboost as active.
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            mChartboostActive = true;
            Log.i("ZaldarenAd_1.5.5", "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
            return true;
        }

        @Override
        public boolean shouldRequestInterstitial(String location) {
            Log.i("ZaldarenAd_1.5.5", "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
            return true;
        }

        // Posts code 10 with the network id to the shared handler, or to pHandler when no shared
        // handler is set; with neither, nothing is posted.
        protected void cacheInterstFinished(Handler pHandler){
            Log.i("ZaldarenAd_1.5.5", "INTERSTITIAL CASHE FINISHED");
            Handler hand = AdHandlerData.getAdHandler();
            if ( hand == null ) {
                hand = pHandler;
            }
            if ( hand != null ) {
                Message msg=Message.obtain(hand, 10, mNetwork.id, 0);
                hand.sendMessageDelayed(msg, 0);
            }
        }

        @Override
        public void didCacheInterstitial(String location) {
            Log.i("ZaldarenAd_1.5.5", "INTERSTITIAL '" + location + "' CACHED");
            // Only the first cache reports to the handler; later caches just keep the flag true.
            if ( !mCbCached ) {
                cacheInterstFinished(mHandler);
            }
            mCbCached = true;

        }

        @Override
        public void didDismissInterstitial(String location) {
            Log.i("ZaldarenAd_1.5.5", "INTERSTITIAL '" + location + "' DISMISSED");

            mChartboostActive = false;

            Log.i("ZaldarenAd_1.5.5", "mChartboostInactive");

            // A new Handler is created when no shared one exists, which needs a Looper on the
            // calling thread.
            Handler hand = AdHandlerData.getAdHandler();
            if ( hand == null ) {
                hand = new Handler();
            }
            if ( hand != null ) {
                Message msg=Message.obtain(hand, 12, mNetwork.id, 0);
                hand.sendMessageDelayed(msg, 0);
            }
        }

        // Posts the same code 12 as a dismissal, so the handler sees "finished" from either
        // callback.
        @Override
        public void didCloseInterstitial(String location) {
            Log.i("ZaldarenAd_1.5.5", "INSTERSTITIAL '" + location + "' CLOSED");

            Handler hand = AdHandlerData.getAdHandler();
            if ( hand == null ) {
                hand = new Handler();
            }
            if ( hand != null ) {
                Message msg=Message.obtain(hand, 12, mNetwork.id, 0);
                hand.sendMessageDelayed(msg, 0);
            }

            mChartboostActive = false;
            Log.i("ZaldarenAd_1.5.5", "mChartboostInactive");

        }

        // A click also posts code 12, but with 0 in place of the network id, and only when a
        // shared handler exists.
        @Override
        public void didClickInterstitial(String location) {
            Handler hand = AdHandlerData.getAdHandler();
            if ( hand != null ) {
                Message msg=Message.obtain(hand, 12, 0, 0);
                hand.sendMessageDelayed(msg, 0);
            }

            Log.i("ZaldarenAd_1.5.5", "DID CLICK INTERSTITIAL '" + location + "'");
        }

        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError error){
        }

        @Override
        public boolean shouldRequestMoreApps(String location) {
            Log.i("ZaldarenAd_1.5.5", "SHOULD REQUEST MORE APPS: " + (location == null ? "null" : location));
            return true;
        }

        // Posts code 14 so the handler can react to the display, then returns true so the page is
        // shown.
        @Override
        public boolean shouldDisplayMoreApps(String location) {
            Log.i("ZaldarenAd_1.5.5", "SHOULD DISPLAY MORE APPS: " + (location == null ? "null" : location));

            Handler hand = AdHandlerData.getAdHandler();
            if ( hand != null ) {
                Message msg=Message.obtain(hand, 14, 0, 0);
                hand.sendMessageDelayed(msg, 0);
            }

            return true;
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            Log.i("ZaldarenAd_1.5.5", "DID FAIL TO LOAD MOREAPPS " + (location == null ? "null" : location) + " Error: " + error.name());

        }

        // The flag is set even without a pending request, so a later showMoreAds can show the page
        // without caching it again.
        @Override
        public void didCacheMoreApps(String location) {
            Log.i("ZaldarenAd_1.5.5", "MOREAPPS " + location + " CACHED");
            mMACached = true;
            if ( mMAAsked ) {
                mMAAsked = false;
                Handler hand = AdHandlerData.getAdHandler();
                if ( hand != null ) {
                    Message msg=Message.obtain(hand, 13, 0, 0);
                    hand.sendMessageDelayed(msg, 0);
                }
            }
        }

    };

    /**
     * Skips setup once the SDK is started, but does not check mInitCreated, so it runs setup again
     * whenever the SDK is created but not started.
     */
    private static void createChartboost(){
        if ( !mInitStarted ) {
            Chartboost.startWithAppId(mActivity, mNetwork.param1, mNetwork.param2);
            Chartboost.setDelegate(chartBoostDelegate);
            Chartboost.onCreate(mActivity);
            mInitCreated = true;
        }
    }

    private static void startChartboost(){
        if ( !mInitStarted ) {
            if ( !mInitCreated ) {
                Chartboost.startWithAppId(mActivity, mNetwork.param1, mNetwork.param2);
                Chartboost.setDelegate(chartBoostDelegate);
                Chartboost.onCreate(mActivity);
                mInitCreated = true;
            }
            Chartboost.onStart(mActivity);
            mInitStarted = true;
        }
    }

    /**
     * Activity and network are stored first because createChartboost reads the statics. Off the
     * main thread, setup is posted to the UI thread and finishes after this method returns.
     */
    public static void create(Activity activity, Adnetwork network){
        mActivity = activity;
        mNetwork = network;
        // Compares the main looper's thread with the caller's thread to decide whether setup can
        // run directly.
        if ( mActivity.getMainLooper().getThread() == Thread.currentThread() ) {
            createChartboost();
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createChartboost();
                }
            });
        }
    }

	@Override
	public void startAdapted(final Activity context) {
	}
	
	@Override
	public void stopAdapted(final Activity context) {
	}
	
    /**
     * When the SDK is already started, this only forwards onResume. Otherwise startChartboost
     * checks the flag again, so a runnable posted twice starts the SDK only once.
     */
    public static void start(Activity activity, Adnetwork network){
        mActivity = activity;
        mNetwork = network;
        if ( !mInitStarted ) {
            if ( mActivity.getMainLooper().getThread() == Thread.currentThread() ) {
                startChartboost();
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startChartboost();
                    }
                });
            }
        } else {
            Chartboost.onResume(mActivity);
        }
    }

    /**
     * Exceptions from onStop are ignored. mActivity is cleared even when the SDK was not started,
     * so showInterstitialAd does nothing until start or prepareInterChartboost sets it again.
     */
    public static void stop(Activity activity){
        if ( mInitStarted ) {
            try {
                Chartboost.onStop(activity);
            } catch (Exception e){
            }
            // The next start gives the SDK onStart again.
            mInitStarted = false;
        }
        mActivity = null;
    }
    
    public static void onDestroy(Activity activity) {
    	
    }

    /**
     * Clears both lifecycle flags, so the next start repeats startWithAppId, setDelegate and
     * onCreate; the cached flags are kept.
     */
    public static void destroy(Activity activity){
        mInitStarted = false;
        mInitCreated = false;
        try {
            Chartboost.onDestroy(activity);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
	
    /**
     * Marks the request as pending even when the activity reference is gone. If the page is not
     * cached, it asks the SDK to cache it and didCacheMoreApps later posts code 13. If the page is
     * already cached, it posts code 13 right away.
     */
    public void cacheMoreAds(){
        Activity activity = activityReference.get();
        mMAAsked = true;
        if( activity != null ) {
            if ( !mInitStarted ) {
                start( activity, mNetwork );
            }
            if ( !mMACached ) {
                Chartboost.cacheMoreApps("Default");
            } else {
                Handler hand = AdHandlerData.getAdHandler();
                if ( hand == null ) {
                    hand = mHandler;
                }
                if ( hand != null ) {
                    Message msg=Message.obtain( hand, 13, mNetwork.id, 0);
                    hand.sendMessageDelayed(msg, 0);
                }
            }
        }
    }

    /**
     * Shows only a page that is already cached, and clears the pending request; an uncached page
     * is not requested here.
     */
    public void showMoreAds(){
        Activity activity = activityReference.get();
        if( activity != null ) {
            if ( !mInitStarted ) {
                start(activity, mNetwork);
            }
            if ( mMACached ) {
                mMAAsked = false;
                Chartboost.showMoreApps("Default");
            }
        }
    }

    /**
     * Requires both credential parameters to be non-empty and an activity to be given, otherwise
     * nothing happens. The activity becomes the shared one before the SDK is started.
     */
    public void prepareInterChartboost(Activity activity) {
            if( network.param1.length() > 0 && network.param2.length() > 0 && activity != null ) {
                mActivity = activity;
                if ( !mInitStarted ) {
                    start(activity, network);
                }

                try {
                    // A cached interstitial is reported as code 10 at once; otherwise the SDK
                    // caches one and didCacheInterstitial reports it. SDK exceptions are
                    // swallowed.
                    if ( mCbCached ) {
                        Handler hand = AdHandlerData.getAdHandler();
                        if (hand != null) {
                            Message msg = Message.obtain(hand, 10, mNetwork.id, 0);
                            hand.sendMessageDelayed(msg, 0);
                        }
                    } else {
                        Chartboost.cacheInterstitial("Default");
                    }
                } catch (Exception e) {
                }
            }
    }

    /**
     * Network ids other than the two Chartboost interstitial codes prepare nothing.
     */
    @Override
    public void prepareInterstitialAd(Activity activity) {
        // Only the Chartboost interstitial rotation networks
        if ( network.id == Adnetwork.CHARTBOOST_CODE ||
                network.id == Adnetwork.CHARTBOOST_VIDEO_CODE ) {
            prepareInterChartboost(activity);
        }
    }

    /**
     * doRequestRequest runs before the cache check, whether or not an interstitial is ready. With
     * nothing cached, the call only prepares one, so a later call can show it.
     */
    @Override
    public void showInterstitialAd() {
        if ( mActivity != null ) {
            AdHandlerManager.doRequestRequest( mActivity, network);
            if ( mCbCached ) {
                Log.i("ZaldarenAd_1.5.5", "mChartboostActive");
                Chartboost.showInterstitial("Default");
                Handler hand = AdHandlerData.getAdHandler();
                if ( hand == null ) {
                    hand = new Handler();
                }

                if ( hand != null ) {
                    // Code 11 is posted as soon as showInterstitial returns, not from an SDK
                    // callback.
                    Message msg=Message.obtain(hand, 11, network.id, 0);
                    hand.sendMessageDelayed(msg, 0);
                }
            } else {
                prepareInterstitialAd(mActivity);
            }
        }
    }
}
