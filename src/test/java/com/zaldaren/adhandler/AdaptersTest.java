package com.zaldaren.adhandler;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.flurry.android.FlurryAgent;
import com.ixtalio.sdk.IxtaLioAds;
import com.ixtalio.sdk.IxtaLioSDKTest;
import com.rentania.bubblybirdies.Main;
import com.rentania.bubblybirdies.TestHost;
import com.zaldaren.adhandler.adapters.AdHandlerAdapter;
import com.zaldaren.adhandler.adapters.StartAppAdapter;
import com.zaldaren.adhandler.obj.Adnetwork;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Every banner and interstitial adapter, each driven once from its entry in a config, through its SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest
{
    /**
     * Array order is priority order: entries turns each index i into priority i + 1, and the
     * interstitial test expects prepares to go through INTERSTITIALS in exactly this order.
     */
    private static final int[] BANNERS = {438, 465, 431, 425, 470, 103, 207, 102, 138, 462, 104, 474, 422, 107};
    private static final int[] INTERSTITIALS = {438, 206, 465, 217, 468, 431, 425, 470, 102, 138, 462, 448, 104, 469, 474, 472, 107};

    /**
     * Copy-on-write so that polling loops see adds made by the main looper's handler while they
     * read.
     */
    private final List<String> messages = new CopyOnWriteArrayList<String>();
    private Main activity;

    /** The app's config, with every network keyed, fetched into AdHandlerData's manager; the listener keeps "what:network". */
    @Before
    public void setUp() throws Exception
    {
        IxtaLioSDKTest.freshSdk();
        activity = Robolectric.buildActivity(Main.class).setup().get();
        // Zero minutes old, so the fetch below takes the cached config as current.
        AdTests.cacheConfig("adapters", AdTests.config(30, entries(BANNERS), entries(INTERSTITIALS)), 0);
        AdHandlerData.fetchConfig(activity, "adapters", "android");
        // Waits up to 5000 ms for the fetch to land; matching the first interstitial id shows that
        // the inetworks list reached admanager in priority order.
        assertTrue(TestHost.waitFor(() -> AdHandlerData.admanager.getFirstInterNetworkID() == INTERSTITIALS[0], 5000));
        // arg1 carries the network id, so an arrival from id 206 is recorded as "10:206".
        AdHandlerData.setListener(new Handler(Looper.getMainLooper(), message -> messages.add(message.what + ":" + message.arg1)));
        // Flurry's agent is set up once per process, with the key of whichever test reaches it first
        FlurryAgent.init(activity, "2002");
    }

    /** The IxtaLio networks name a placement its server serves; the others take any key. */
    private static JSONObject[] entries(int[] ids) throws JSONException
    {
        JSONObject[] entries = new JSONObject[ids.length];
        for (int i = 0; i < ids.length; i++)
            entries[i] = AdTests.entry(ids[i], i + 1, ids[i] == 472 || ids[i] == 474 ? "main_interstitial" : "1001", "2002");
        return entries;
    }

    /**
     * Builds a bare Adnetwork with only id and parameters set, for adapters made directly rather
     * than through the fetched manager.
     */
    private static Adnetwork network(int id, String param1, String param2)
    {
        Adnetwork network = new Adnetwork();
        network.id = id;
        network.param1 = param1;
        network.param2 = param2;
        return network;
    }

    /** Whether a stand-in logged the text after the first logs entries. */
    private static boolean logged(int logs, String text)
    {
        // Skipping the first logs entries counts only lines written after the caller took its
        // snapshot of the log size.
        return ShadowLog.getLogs().stream().skip(logs).anyMatch(log -> log.tag.endsWith("StandIn") && log.msg.contains(text));
    }

    @Test
    public void everyBannerAdapterGetsABannerFromItsSdk() throws Throwable
    {
        for (int id : BANNERS)
        {
            AdTests.Layout layout = new AdTests.Layout(activity);
            // Waiting ends on either a banner or a rollover, so a failing network stops the wait
            // early; the assertion then passes only if a banner came.
            AdHandlerAdapter.handle(layout, AdHandlerData.admanager.getNetworkById(id), activity, false);
            assertTrue("no banner from " + id, TestHost.waitFor(() -> layout.banner != null || layout.failed, 5000) && layout.banner != null);
        }
    }

    @Test
    public void everyBannerAdapterRollsOverWhenItsSdkHasNoAd() throws Throwable
    {
        for (int id : BANNERS)
        {
            // the house banner is keyed by the app's name, not by the entry; Millennial's banner view is
            // shared by all its adapters and keeps the key it was made with
            if (id == 107 || id == 102)
                continue;
            Adnetwork unkeyed = new Adnetwork();
            unkeyed.id = id;
            unkeyed.param1 = "";
            unkeyed.param2 = "";
            AdTests.Layout layout = new AdTests.Layout(activity);
            AdHandlerAdapter.handle(layout, unkeyed, activity, false);
            // The wait ends on either outcome, but only a rollover passes.
            assertTrue("no rollover from " + id, TestHost.waitFor(() -> layout.banner != null || layout.failed, 5000) && layout.failed);
        }
    }

    @Test
    public void everyInterstitialAdapterPreparesThenShowsItsSdksAd() throws Exception
    {
        Application application = RuntimeEnvironment.getApplication();
        for (int id : INTERSTITIALS)
        {
            // For ids 472 and 474 the SDK must already be initialised before their prepare runs.
            if (id == 472 || id == 474)
                assertTrue(IxtaLioAds.initialized(activity));
            // Drains activities started earlier, so the peek below sees only one started for this
            // id.
            while (shadowOf(application).getNextStartedActivity() != null)
                ;
            // Snapshot of the log size, so only lines logged for this id are searched.
            int logs = ShadowLog.getLogs().size();

            // the next network of the config, in priority order
            AdHandlerData.prepareInterstitialAd(activity);
            // The manager's position carries over from one loop pass to the next, so each pass
            // must land on the id after the previous one, starting from INTERSTITIALS[0].
            assertEquals(id, AdHandlerData.interstitialAdapter.getId());
            if (id == 472 || id == 474)
                assertTrue(IxtaLioAds.pageFinished("main_interstitial"));
            // Flurry's first arrival comes 35 s late
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
            // Heyzap shows its interstitial as it prepares it
            if (id != 470)
            {
                // Arrival shows up as message what 10 carrying this id.
                assertTrue("no arrival from " + id, TestHost.waitFor(() -> messages.contains("10:" + id), 5000));
                AdHandlerData.showInterstitialAd();
            }
            assertTrue("not shown: " + id, TestHost.waitFor(() -> shadowOf(application).peekNextStartedActivity() != null
                    || ShadowLog.getLogs().stream().skip(logs).anyMatch(log -> log.tag.endsWith("StandIn")
                            && (log.msg.contains("shown") || log.msg.contains("rendered"))), 5000));
            // the SDK's ad closes itself a second after showing, and its close reaches the listener; Heyzap's,
            // PlayHaven's and the house network's tell of no close, Flurry's ad stays, IxtaLio's closes with its
            // activity, and Millennial's close carries no network id
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            if (id != 470 && id != 448 && id != 107 && id != 431 && id != 472 && id != 474)
                assertTrue("no close from " + id, messages.contains("12:" + (id == 102 ? 0 : id)));
        }
    }

    @Test
    public void interstitialsShowOnScreenAndTheirCloseReachesTheListener() throws Exception
    {
        Handler listener = AdHandlerData.getAdHandler();
        AdHandlerAdapter applovin = AdHandlerAdapter.getAdapter(activity, network(206, "1001", "2002"), listener, false);
        applovin.prepareInterstitialAd(activity);
        assertTrue(TestHost.waitFor(() -> messages.contains("10:206"), 5000));
        // Kept only for its identity: the check below passes only if showing produced a different
        // dialog that is on screen.
        Dialog before = ShadowDialog.getLatestDialog();
        applovin.showInterstitialAd();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());

        // Millennial's close goes to the listener, not to the handler its adapter was made with
        List<String> own = new CopyOnWriteArrayList<String>();
        // The arrival goes to this adapter's own handler, while the close is looked for in
        // messages, the list that setUp's listener fills.
        AdHandlerAdapter millennial = AdHandlerAdapter.getAdapter(activity, network(102, "1001", "2002"),
                new Handler(Looper.getMainLooper(), message -> own.add(message.what + ":" + message.arg1)), false);
        millennial.prepareInterstitialAd(activity);
        assertTrue(TestHost.waitFor(() -> own.contains("10:102"), 5000));
        millennial.showInterstitialAd();
        assertTrue("no close from Millennial", TestHost.waitFor(() -> messages.contains("12:0"), 5000));
    }

    @Test
    public void interstitialAdaptersTakeAShowBeforePrepareAndASecondPrepare() throws Exception
    {
        // Null handler and no prepare: the test asserts nothing here, so it passes as long as the
        // call throws nothing.
        AdHandlerAdapter.getAdapter(activity, network(138, "1001", "2002"), null, false).showInterstitialAd();

        int logs = ShadowLog.getLogs().size();
        AdHandlerAdapter video = AdHandlerAdapter.getAdapter(activity, network(469, "1001", "2002"), AdHandlerData.getAdHandler(), false);
        video.prepareInterstitialAd(activity);
        // A second prepare on the same adapter must not stop the later arrival or the show.
        video.prepareInterstitialAd(activity);
        assertTrue(TestHost.waitFor(() -> messages.contains("10:469"), 5000));
        video.showInterstitialAd();
        assertTrue(logged(logs, "video shown"));
    }

    @Test
    public void startAppShowsTheInterstitialBesideACachedWallAndAfterTheActivityIsRecreated() throws Exception
    {
        // The first activity prepares the adapter and is then destroyed, so the second adapter's
        // prepare and shows run after that activity is gone.
        ActivityController<Main> first = Robolectric.buildActivity(Main.class).setup();
        AdHandlerAdapter.getAdapter(first.get(), network(474, "main_interstitial", "2002"), null, false).prepareInterstitialAd(first.get());
        first.destroy();

        StartAppAdapter startApp = (StartAppAdapter) AdHandlerAdapter.getAdapter(activity, network(474, "main_interstitial", "2002"), null, false);
        startApp.prepareInterstitialAd(activity);
        startApp.cacheAppWall();
        // Snapshot taken after the wall is cached, so both checks below search only the lines
        // written by the two shows.
        int logs = ShadowLog.getLogs().size();
        startApp.showInterstitialAd();
        assertTrue(logged(logs, "FULLPAGE shown"));
        startApp.showAppWall();
        assertTrue(logged(logs, "OFFERWALL shown"));
    }

    @Test
    public void bannersAreMadeWithTheActivityThatAsksForThem() throws Throwable
    {
        Main second = Robolectric.buildActivity(Main.class).setup().get();
        for (int id : new int[] {102, 431})
            for (Activity asking : new Activity[] {activity, second})
            {
                AdTests.Layout layout = new AdTests.Layout(asking);
                AdHandlerAdapter.handle(layout, AdHandlerData.admanager.getNetworkById(id), asking, false);
                assertTrue(TestHost.waitFor(() -> layout.banner != null, 5000));
                // Each pass checks that the banner view's context is the very activity that asked
                // for it, not the other one.
                assertSame("banner of " + id, asking, layout.banner.getContext());
            }
    }

    @Test
    public void aFlurryBannerArrivesThoughAnInterstitialIsShownWhileItWaits() throws Throwable
    {
        int logs = ShadowLog.getLogs().size();
        AdTests.Layout layout = new AdTests.Layout(activity);
        // Banner and interstitial share id 431 but differ in param1, so the test can check both
        // arrive while the banner is still waiting.
        AdHandlerAdapter.handle(layout, network(431, "banner", "2002"), activity, false);
        AdHandlerAdapter.getAdapter(activity, network(431, "takeover", "2002"), null, false).showInterstitialAd();
        assertTrue(TestHost.waitFor(() -> layout.banner != null, 5000));
        assertTrue(logged(logs, "full-screen ad shown: takeover"));
    }
}
