/*
 * Exercises the banner rotation of AdHandlerLayout and the config caching of AdHandlerManager
 * inside a real Main activity. Each test caches a config for its own app name through AdTests and
 * adds a layout to the activity's top-level view. It then watches two things: the banner view the
 * layout holds, and the statistics requests (request, impression, click) that StandInServer
 * records, filtered by app. AdTests helpers reach into the layout's scheduler, its pending
 * rotation and its hourly init, both to inspect them and to run them early. Hits are sent from
 * background threads, so checks poll with TestHost.waitFor.
 */
package com.zaldaren.adhandler;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.rentania.bubblybirdies.Main;
import com.rentania.bubblybirdies.TestHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import standin.StandInServer;

import static com.zaldaren.adhandler.AdTests.entry;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The banner cycle of AdHandlerLayout with its AdHandlerManager, against the stand-in ad server and SDKs. */
@RunWith(RobolectricTestRunner.class)
public class AdHandlerLayoutTest
{
    /**
     * Kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<Main> controller;
    private Main activity;

    @Before
    public void setUp() throws Exception
    {
        StandInServer.start();
        StandInServer.clear();
        TestHost.setOnline(true);
        controller = Robolectric.buildActivity(Main.class).setup();
        activity = controller.get();
    }

    /** Puts a banner layout on the screen for an app whose config (no rotation) was fetched just now. */
    private AdHandlerLayout show(String app, int refreshRate, JSONObject... networks) throws Exception
    {
        // The last argument 0 marks the cached config as fetched just now; the second list of
        // entries is left empty.
        AdTests.cacheConfig(app, AdTests.config(refreshRate, networks, new JSONObject[0]), 0);
        AdHandlerLayout layout = new AdHandlerLayout(activity, app, "android");
        activity.m_TopLevel.addView(layout);
        return layout;
    }

    /** The networks named by the app's statistics requests of one kind, in order. */
    private static List<String> hits(String app, String kind)
    {
        // Statistics hits go to /sdk/<kind>/ with app and network as parameters; the network
        // parameter is what gets listed.
        return StandInServer.requests().stream().filter(r -> r.path.equals("/sdk/" + kind + "/") && app.equals(r.param("app")))
                .map(r -> r.param("network")).collect(Collectors.toList());
    }

    private static boolean showsBanner(AdHandlerLayout layout, String sdkClass)
    {
        // A banner counts as shown only when it is the layout's single child and of the given SDK
        // class.
        return layout.getChildCount() == 1 && layout.getChildAt(0).getClass().getName().equals(sdkClass);
    }

    @Test
    public void networksAreAskedByPriorityAndAFailingOneRollsOver() throws Exception
    {
        // Three entries with priorities 3, 1 and 2. The test expects two networks asked and only
        // the second shown, so the first one asked failed and the layout moved on by priority.
        AdHandlerLayout layout = show("order", 10, entry(104, 3, "923000001", "65800001"), entry(138, 1, "", ""), entry(422, 2, "7979", ""));

        assertTrue(TestHost.waitFor(() -> showsBanner(layout, "com.tapit.advertising.TapItBannerAdView"), 10000));
        assertTrue(TestHost.waitFor(() -> hits("order", "impression").size() == 1 && hits("order", "request").size() == 2, 5000));
        // each hit is sent on its own thread and may arrive in any order; TapIt shown with Mopub asked says Mopub came first
        assertEquals(List.of("Mopub", "TapIt"), hits("order", "request").stream().sorted().collect(Collectors.toList()));
        assertEquals(List.of("TapIt"), hits("order", "impression"));
        // the next rotation is timed by the refresh rate, at least 30 s
        long delay = AdTests.pendingRotation(layout).getDelay(TimeUnit.SECONDS);
        // With refresh rate 10 the delay is raised to the 30 s floor; a few seconds may have
        // passed since it was scheduled, hence the window above 25.
        assertTrue(delay > 25 && delay <= 30);
    }

    @Test
    public void theRefreshTimerRotatesAndWaitsWhileOfflineOrHidden() throws Exception
    {
        AdHandlerLayout layout = show("refresh", 45, entry(422, 1, "7979", ""));
        assertTrue(TestHost.waitFor(() -> showsBanner(layout, "com.tapit.advertising.TapItBannerAdView"), 10000));
        assertTrue(TestHost.waitFor(() -> hits("refresh", "request").size() == 1 && hits("refresh", "impression").size() == 1, 5000));
        RunnableScheduledFuture<?> rotation = AdTests.pendingRotation(layout);
        // A rate above the floor is used as is: 45 s, give or take 2.
        assertEquals(45, rotation.getDelay(TimeUnit.SECONDS), 2);

        // offline: no network is asked, the banner goes and the next try is timed
        TestHost.setOnline(false);
        // Runs the due rotation at once while offline.
        AdTests.runNow(layout, rotation);
        TestHost.idle();
        // The banner was removed, and no new request hit was sent.
        assertEquals(0, layout.getChildCount());
        assertEquals(1, hits("refresh", "request").size());

        // hidden: only the timer is rearmed
        TestHost.setOnline(true);
        // An invisible layout only reschedules, still with no request.
        layout.setVisibility(View.INVISIBLE);
        AdTests.runNow(layout, AdTests.pendingRotation(layout));
        TestHost.idle();
        assertEquals(1, hits("refresh", "request").size());

        layout.setVisibility(View.VISIBLE);
        // Visible and online again, the forced rotation asks the network, and the banner comes
        // back with a second request hit.
        AdTests.runNow(layout, AdTests.pendingRotation(layout));
        assertTrue(TestHost.waitFor(() -> showsBanner(layout, "com.tapit.advertising.TapItBannerAdView")
                && hits("refresh", "request").size() == 2, 10000));
    }

    @Test
    public void theHourlyInitRefreshesTheConfigWithoutStartingASecondCycle() throws Exception
    {
        AdHandlerLayout layout = show("hourly", 45, entry(422, 1, "7979", ""));
        assertTrue(TestHost.waitFor(() -> hits("hourly", "impression").size() == 1, 10000));
        // Forces the hourly init, which fetches the config again.
        AdTests.runNow(layout, AdTests.hourlyInit(layout));
        // No second request within 3 s shows that the init did not start an extra rotation cycle.
        assertFalse(TestHost.waitFor(() -> hits("hourly", "request").size() > 1, 3000));
        // the hourly init and the one timed rotation
        assertEquals(2, AdTests.scheduler(layout).getQueue().size());
    }

    @Test
    public void theLayoutsThreadEndsWhenItsActivityFinishes() throws Exception
    {
        AdHandlerLayout layout = show("finish", 45, entry(422, 1, "7979", ""));
        assertTrue(TestHost.waitFor(() -> hits("finish", "impression").size() == 1, 10000));
        // Finishing and destroying the activity must shut the layout's scheduler down within 5 s.
        activity.finish();
        controller.pause().stop().destroy();
        assertTrue(AdTests.scheduler(layout).awaitTermination(5, TimeUnit.SECONDS));
        // Calling getNextAd after the scheduler has terminated must not throw.
        layout.getNextAd(); // an adapter answering late: its rotation is dropped
    }

    @Test
    public void aReplyThatIsNoConfigKeepsTheTimerAndHourlyInit() throws Exception
    {
        // No config is cached for this app, so the layout asks the server, which answers with a
        // page that is not a config.
        AdHandlerLayout layout = new AdHandlerLayout(activity, "portal", "android");
        activity.m_TopLevel.addView(layout);
        ScheduledThreadPoolExecutor scheduler = AdTests.scheduler(layout);
        // a network's sign-in page answers in place of the config; the hourly init and a timed rotation stay
        assertTrue(TestHost.waitFor(() -> scheduler.getQueue().size() == 2, 10000));
        // That reply puts no banner on screen.
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void aClickIsReportedAndTheScreenStopsAndRestartsTheCycle() throws Exception
    {
        AdHandlerLayout layout = show("screen", 45, entry(422, 1, "7979", ""));
        List<Integer> clicks = new ArrayList<Integer>();
        // The click listener is a main-looper Handler; each click arrives as a message whose what
        // value is recorded.
        layout.setOnClickBannerListener(new Handler(Looper.getMainLooper(), message -> clicks.add(message.what)));
        assertTrue(TestHost.waitFor(() -> showsBanner(layout, "com.tapit.advertising.TapItBannerAdView")
                && hits("screen", "request").size() == 1, 10000));

        // a touch on the banner, then the window goes (as the host tells a hidden window's views): one click
        // for the shown network
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View window = activity.getWindow().getDecorView();
        window.dispatchWindowVisibilityChanged(View.GONE);
        // Exactly one click hit, for the network on screen, and one handler message with what 0.
        assertTrue(TestHost.waitFor(() -> hits("screen", "click").size() == 1, 5000));
        assertEquals(List.of("TapIt"), hits("screen", "click"));
        assertEquals(List.of(0), clicks);

        // the window shown again, twice: the screen receiver is registered once
        window.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Showing the window twice must not register the screen receiver twice; counting the
        // application's registered receivers proves it.
        window.dispatchWindowVisibilityChanged(View.VISIBLE);
        Application application = RuntimeEnvironment.getApplication();
        assertEquals(1, shadowOf(application).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.getBroadcastReceiver() instanceof AdHandlerLayout.ScreenReceiver).count());

        // screen off: the due rotation ends the cycle; screen on starts it again
        application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling delivers the screen-off broadcast before the rotation is forced.
        TestHost.idle();
        AdTests.runNow(layout, AdTests.pendingRotation(layout));
        TestHost.idle();
        // With the screen off, the forced rotation schedules no next one and asks no network.
        assertNull(AdTests.pendingRotation(layout));
        assertEquals(1, hits("screen", "request").size());
        application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Screen on restarts the cycle without any forced run, giving a second request hit.
        assertTrue(TestHost.waitFor(() -> hits("screen", "request").size() == 2, 10000));
    }

    @Test
    public void aCachedConfigIsUsedWithinItsTimeoutAndTheServerAskedPastIt() throws Exception
    {
        Context application = RuntimeEnvironment.getApplication();
        // Cached 19 units ago, within its timeout: its refresh rate of 10 is used and no /sdk/
        // config request is made.
        AdTests.cacheConfig("bubblybirdies", AdTests.config(10, new JSONObject[0], new JSONObject[0]), 19);
        AdHandlerManager manager = new AdHandlerManager(new WeakReference<Context>(application), "bubblybirdies", "android", 320, 50, "1.0");
        manager.updateServerConfig(activity);
        assertEquals(10, manager.getExtra().refreshRate);
        assertTrue(StandInServer.requests().stream().noneMatch(r -> r.path.equals("/sdk/") && "bubblybirdies".equals(r.param("app"))));

        // At 21 units the cache is past its timeout, so the server's config replaces it: rate 45,
        // first network 138, after a config request.
        AdTests.cacheConfig("bubblybirdies", AdTests.config(10, new JSONObject[0], new JSONObject[0]), 21);
        manager.updateServerConfig(activity);
        assertEquals(45, manager.getExtra().refreshRate);
        assertEquals(138, manager.getNetwork().id);
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.path.equals("/sdk/") && "bubblybirdies".equals(r.param("app"))));

        // past its timeout, the server's error reply (no config for the app) keeps the cached config
        AdTests.cacheConfig("nosuchapp", AdTests.config(10, new JSONObject[0], new JSONObject[0]), 21);
        AdHandlerManager unknown = new AdHandlerManager(new WeakReference<Context>(application), "nosuchapp", "android", 320, 50, "1.0");
        unknown.updateServerConfig(activity);
        // The server has no config for nosuchapp, so the cached rate of 10 stays.
        assertEquals(10, unknown.getExtra().refreshRate);
    }
}
