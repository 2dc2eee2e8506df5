/*
 * Builds ad configs in the JSON shape the library parses and stores one in the app's
 * SharedPreferences with a chosen age, so a fetch finds it already cached. It also reaches by
 * reflection into an AdHandlerLayout's private executor to find its queued rotation and hourly
 * tasks and run them early on the test's thread. Layout is a recording IAdHandlerLayout that lets
 * one adapter be driven without a real layout.
 */
package com.zaldaren.adhandler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaldaren.adhandler.obj.Adnetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** What the library's tests share: configs as the ad server gives them, and a look at a banner layout's timer. */
public class AdTests
{
    /** A network entry of the config: every entry carries both parameters, the parser takes those its network uses. */
    public static JSONObject entry(int id, int priority, String param1, String param2) throws JSONException
    {
        // Every entry gets the same keywords and location flag; only id, priority and the two
        // parameters vary between entries.
        return new JSONObject().put("id", id).put("priority", priority).put("keywords", "game").put("location", false)
                .put("param1", param1).put("param2", param2);
    }

    /**
     * Returns the config as a string, the form cacheConfig stores; networks become the banner list
     * and inetworks the interstitial list, each kept in the order given.
     */
    public static String config(int refreshRate, JSONObject[] networks, JSONObject[] inetworks) throws JSONException
    {
        // Only the refresh rate is chosen by the caller; ads-free rate, test mode, rotation,
        // toaster and optional stay fixed at zero, false or empty.
        JSONObject extra = new JSONObject().put("refresh_rate", refreshRate).put("ads_free_rate", 0).put("test_mode", false)
                .put("rotation", false).put("toaster", 0).put("optional", "");
        return new JSONObject().put("extra", extra).put("networks", new JSONArray(networks)).put("inetworks", new JSONArray(inetworks)).toString();
    }

    /** Keeps the config for the app as the library keeps one fetched the given minutes ago. */
    public static void cacheConfig(String app, String config, int minutesAgo)
    {
        // The 60000L literal makes the product a long, so a large age cannot overflow int; for
        // example 30 minutes stores a timestamp 1,800,000 ms before now.
        RuntimeEnvironment.getApplication().getSharedPreferences(app, Context.MODE_PRIVATE).edit().putString("xim_config", config)
                .putLong("xim_timestamp", System.currentTimeMillis() - minutesAgo * 60000L).commit();
    }

    /** The layout's next timed rotation, or null when none is timed. */
    public static RunnableScheduledFuture<?> pendingRotation(AdHandlerLayout layout) throws Exception
    {
        // The executor's queue holds RunnableScheduledFuture tasks, so the cast holds; a rotation
        // is told apart by its delay being under 10 minutes, which also takes an overdue task,
        // whose delay is negative. The first match in queue order is returned.
        for (Runnable task : scheduler(layout).getQueue())
            if (((RunnableScheduledFuture<?>) task).getDelay(TimeUnit.MINUTES) < 10)
                return (RunnableScheduledFuture<?>) task;
        return null;
    }

    /** The layout's hourly init. */
    public static RunnableScheduledFuture<?> hourlyInit(AdHandlerLayout layout) throws Exception
    {
        // Only fixed-rate or fixed-delay tasks are periodic, so the first one found is taken as
        // the hourly init.
        for (Runnable task : scheduler(layout).getQueue())
            if (((RunnableScheduledFuture<?>) task).isPeriodic())
                return (RunnableScheduledFuture<?>) task;
        return null;
    }

    /** Runs the layout's timed task now instead of when it is due. */
    public static void runNow(AdHandlerLayout layout, RunnableScheduledFuture<?> rotation) throws Exception
    {
        // Removing the task first stops the executor from also running it when it falls due; run
        // then executes it on the calling thread. A one-shot task that already finished does not
        // run again, since a FutureTask runs only once.
        scheduler(layout).remove(rotation);
        rotation.run();
    }

    public static ScheduledThreadPoolExecutor scheduler(AdHandlerLayout layout) throws Exception
    {
        // Ties the tests to the private field's name "scheduler" and to its type; a rename makes
        // getDeclaredField throw NoSuchFieldException.
        Field field = AdHandlerLayout.class.getDeclaredField("scheduler");
        field.setAccessible(true);
        return (ScheduledThreadPoolExecutor) field.get(layout);
    }

    /** Stands in for AdHandlerLayout where an adapter is driven alone: keeps the banner it gets or its failure. */
    public static class Layout implements IAdHandlerLayout
    {
        private final Activity activity;
        /**
         * Volatile because adapter callbacks may arrive on another thread while the test polls
         * these fields inside TestHost.waitFor.
         */
        public volatile ViewGroup banner;
        public volatile boolean failed;

        public Layout(Activity activity)
        {
            this.activity = activity;
        }

        /**
         * Only records the failure; no further network is tried.
         */
        public void rollover() { failed = true; }
        public Activity getActivity() { return activity; }
        /**
         * The latest banner replaces any earlier one, so a test sees only the last arrival.
         */
        public void addViewToLayout(ViewGroup subView) { banner = subView; }
        public void addViewToLayout(ViewGroup subView, Adnetwork network) { banner = subView; }
        public void resetRollover() { }
        public void pushSubView(ViewGroup subView, Adnetwork network) { }
        public void pushSubView(ViewGroup subView) { }
        public void prePushSubView(ViewGroup subView, Adnetwork network) { }
        public void removePrePushView(View subView) { }
        /**
         * Adapters that ask for the layout's view get null here.
         */
        public RelativeLayout getADView() { return null; }
        public void getNextAd() { }
    }
}
