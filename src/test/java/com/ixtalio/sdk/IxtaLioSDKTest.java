/*
 * Runs the SDK end to end through IxtaLioSDK's static calls on Robolectric, with StandInServer
 * answering the configuration, ad and event requests. freshSdk resets the SDK's static state
 * before every test. Tests then call init, getInterstitial and showInterstitial and judge the
 * outcome by three records: the usage events the events server accepted (events, awaitEvent,
 * result), the raw request list, and the calls heard by Listener. Ad pages are never really
 * loaded, so loadAd fires the page-finished callback by hand, and activities are built from the
 * intents showInterstitial starts. Work runs on other threads, so checks poll rather than assert
 * at once.
 */
package com.ixtalio.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.rentania.bubblybirdies.TestHost;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.IxtaLioRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's jobs through IxtaLioSDK's static calls, the stand-in servers behind them. */
@RunWith(RobolectricTestRunner.class)
public class IxtaLioSDKTest
{
    /**
     * The placement the ad server has an ad for; UNSERVED is one it answers with 404.
     */
    static final String SERVED = "main_interstitial";
    static final String UNSERVED = "no_such_placement";

    private final Context context = RuntimeEnvironment.getApplication();
    private final Listener listener = new Listener();

    /** What the host app's listener heard. */
    static class Listener implements IxtaLioListener
    {
        /**
         * Every callback in arrival order, so tests can assert the exact sequence.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onAdReady()
        {
            calls.add("ready");
        }

        @Override
        public void onAdClosed(String reason)
        {
            calls.add("closed " + reason);
        }

        @Override
        public void onNoAdsEvent()
        {
            calls.add("no ads");
        }
    }

    @Before
    public void setUp() throws Exception
    {
        freshSdk();
    }

    /**
     * The SDK as in a new process, online, with the stand-in servers up. Its state is static and outlives
     * a test in Robolectric's sandbox, so each test that runs the SDK starts with this.
     */
    public static void freshSdk() throws Exception
    {
        // The server is started if needed and then cleared, so a previous test's requests and
        // events are dropped.
        StandInServer.start();
        StandInServer.clear();
        UnityPlayer.clear();
        TestHost.setOnline(true);
        // Restores the origin and game-object name that unityInit changes, as
        // unityInitSendsNotificationsToTheGameObject shows, so later tests post origin sdk and
        // notify the Java listener.
        GlobalDef.ORIGIN_VALUE = "sdk";
        GlobalDef.UNITY_OBJ_LISTENER = "";
        // A new IxtaLioSDKImp replaces the static one, and the two static fields reset below let
        // init run again as if never called.
        ReflectionHelpers.setStaticField(IxtaLioSDK.class, "impl", new IxtaLioSDKImp());
        ReflectionHelpers.setStaticField(IxtaLioSDKImp.class, "didTheUserCallInit", false);
        ReflectionHelpers.setStaticField(IxtaLioSDKImp.class, "initBaseRunnableTask", null);
        // Emptying the singleton's manager map makes every manager, configuration and session
        // included, be created anew on next use.
        ReflectionHelpers.<Map<?, ?>>getField(SingletonFactory.instance(), "mManagers").clear();
        // Verbose logging is the starting level that setLogLevelFiltersTheSdkLogAndVersionIsKnown
        // then narrows.
        IxtaLioSDK.setLogLevel(Log.VERBOSE);
    }

    /** The usage events of that name the events server accepted, oldest first. */
    static List<JSONObject> events(String name)
    {
        List<JSONObject> events = new ArrayList<JSONObject>();
        // Events are parsed afresh on each call, so repeated polling also sees events accepted
        // since the last poll.
        for (String text : IxtaLioRoutes.events())
        {
            try
            {
                JSONObject event = new JSONObject(text);
                if (event.getString("event").equals(name))
                    events.add(event);
            }
            catch (JSONException e)
            {
                // An unparsable event fails the test with its text instead of being skipped.
                throw new AssertionError(text, e);
            }
        }
        return events;
    }

    /** Waits for the count-th event of that name and returns it. */
    static JSONObject awaitEvent(String name, int count) throws Exception
    {
        // count is 1-based: awaitEvent("get_ad", 2) waits until at least two get_ad events exist,
        // then returns the second.
        assertTrue("no " + name + " event #" + count, TestHost.waitFor(() -> events(name).size() >= count, 10000));
        return events(name).get(count - 1);
    }

    static String result(JSONObject event) throws JSONException
    {
        // optInt yields 0 when http_code is absent, which is why local outcomes read like "error
        // no_init 0".
        return event.getString("result") + " " + event.getString("result_desc") + " " + event.optInt("http_code");
    }

    /** The requests the stand-in servers received, as "METHOD host/path". */
    static List<String> requests()
    {
        return StandInServer.requests().stream().map(r -> r.method + " " + r.host + r.path).collect(Collectors.toList());
    }

    private void initAndWait() throws Exception
    {
        IxtaLioSDK.init(context);
        // The app_list event comes after init's own event, so waiting for it means init has
        // finished.
        awaitEvent("app_list", 1);
    }

    /** Waits for the placement's ad web view, then plays its page-finished event as the Android host would. */
    private WebViewForAd loadAd(String placement) throws Exception
    {
        AdManager adManager = SingletonFactory.instance().getManager(AdManager.class);
        // The web view is created on another thread after getInterstitial returns, hence the
        // polling.
        assertTrue("no web view for " + placement, TestHost.waitFor(() -> adManager.getWebView(placement) != null, 10000));
        WebViewForAd webView = adManager.getWebView(placement);
        // Robolectric renders nothing, so the page-finished callback is invoked directly. It is
        // what marks the web view loaded and tells the listener the ad is ready.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "data:text/html," + placement);
        return webView;
    }

    /** Readies the served ad, shows it and gives back the intent that starts its activity. */
    private Intent showServedAd() throws Exception
    {
        initAndWait();
        IxtaLioSDK.getInterstitial(context, SERVED, listener);
        loadAd(SERVED);
        // Waiting for the get_ad event makes sure the fetch is fully reported before the show.
        awaitEvent("get_ad", 1);
        IxtaLioSDK.showInterstitial(SERVED);
        // The intent showInterstitial passed to startActivity, or null if it started none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void initFetchesConfigurationThenPostsInitAndAppListEvents() throws Exception
    {
        initAndWait();

        // One configuration GET, then the init and app_list events, each POSTed to the events
        // endpoint.
        assertEquals(Arrays.asList("GET sdk-config.vendor.example/", "POST user-events.events.example/v2.0/",
                "POST user-events.events.example/v2.0/"), requests());
        // Every request, device data included, must have gone over a secure connection.
        assertTrue("device data sent in the clear", StandInServer.requests().stream().allMatch(r -> r.secure));
        JSONObject init = events("init").get(0);
        assertEquals("ok none 200", result(init));
        assertEquals("enable", init.getString("sdk_state"));
        assertEquals(1, events("app_list").size());
        // The first event the server accepted is init, so it is posted before app_list.
        assertTrue(IxtaLioRoutes.events().get(0).contains("\"event\":\"init\""));
        assertEquals("1.0", SingletonFactory.instance().getManager(ConfigurationManager.class).getVersion());
        // The configuration the server returned (version 1.0) replaced the defaults, and init
        // reached its final state.
        assertEquals(EnumInitState.INIT_COMPLETELY_DONE, SingletonFactory.instance().getManager(SessionManager.class).getInitState());
    }

    @Test
    public void getInterstitialReadiesServedAdAndReportsEveryOtherOutcome() throws Exception
    {
        IxtaLioSDK.getInterstitial(context, SERVED, listener);
        // Before init no ad request is made; the attempt is only reported as no_init, with no HTTP
        // code.
        assertEquals("error no_init 0", result(awaitEvent("get_ad", 1)));

        initAndWait();
        IxtaLioSDK.getInterstitial(context, SERVED, listener);
        WebViewForAd webView = loadAd(SERVED);
        assertEquals(Arrays.asList("ready"), listener.calls);
        assertTrue(webView.isbIsLoaded());
        String page = shadowOf(webView).getLastLoadData().data;
        // The loaded page wraps the creative image in a link to the advertised app's store page.
        assertTrue(page, page.contains("<a href=\"market://details?id=com.example.advertisedgame\"><img src=\"http://sdk-ad-serving.vendor.example/creatives/main_interstitial.png\""));
        assertEquals("ok none 200", result(awaitEvent("get_ad", 2)));
        assertEquals(SERVED, events("get_ad").get(1).getString("placement_id"));

        IxtaLioSDK.getInterstitial(context, SERVED, listener);
        // A second request for a placement that is already loaded is answered locally as
        // already_fetch.
        assertEquals("ok already_fetch 0", result(awaitEvent("get_ad", 3)));

        IxtaLioSDK.getInterstitial(context, UNSERVED, listener);
        // The server's 404 body, trailing newline included, becomes the event's result_desc, and
        // the listener hears onNoAdsEvent.
        assertEquals("error {\"errorCode\": 404, \"message\": \"no ad for this placement\"}\n 404", result(awaitEvent("get_ad", 4)));
        assertEquals(Arrays.asList("ready", "no ads"), listener.calls);
    }

    @Test
    public void showInterstitialOpensTheAdWhoseCloseButtonReportsUserClose() throws Exception
    {
        initAndWait();
        IxtaLioSDKImp impl = ReflectionHelpers.getStaticField(IxtaLioSDK.class, "impl");
        // Called on impl to read the return value: a show before any getInterstitial is refused
        // and reported as a show_ad error.
        assertEquals(EnumIxtaLioReturnValues.PLACEMENT_ID_WAS_NOT_PREPARED, impl.showInterstitial(SERVED));
        assertEquals("error ShowInterstitial was called without a proper getInterstitial 0", result(awaitEvent("show_ad", 1)));

        IxtaLioSDK.getInterstitial(context, SERVED, listener);
        loadAd(SERVED);
        awaitEvent("get_ad", 1);
        IxtaLioSDK.showInterstitial(SERVED);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, after which the show is
        // reported as ok.
        AdInterstitialActivity activity = Robolectric.buildActivity(AdInterstitialActivity.class, intent).setup().get();
        assertEquals("ok none 0", result(awaitEvent("show_ad", 2)));

        View closeButton = SingletonFactory.instance().getManager(AdManager.class).getWebView(SERVED).getmCloseButton();
        // The close button's visibility is set by work posted to the main looper, so that work
        // runs here first.
        TestHost.idle();
        assertEquals(View.VISIBLE, closeButton.getVisibility());
        closeButton.performClick();
        // One click both finishes the activity and reports user_close to the listener and to the
        // events server.
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("ready", "closed user_close"), listener.calls);
        assertEquals("ok user_close 0", result(awaitEvent("ad_close", 1)));
    }

    @Test
    public void showInterstitialWhileOfflineReportsItsOwnError() throws Exception
    {
        initAndWait();
        IxtaLioSDK.getInterstitial(context, SERVED, listener);
        loadAd(SERVED);
        // Going offline alone is not enough; the connectivity broadcast tells the SDK, and idle
        // delivers it.
        TestHost.setOnline(false);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.idle();
        IxtaLioSDKImp impl = ReflectionHelpers.getStaticField(IxtaLioSDK.class, "impl");
        // The show is refused with NETWORK_UNAVAILABLE even though the ad was loaded.
        assertEquals(EnumIxtaLioReturnValues.NETWORK_UNAVAILABLE, impl.showInterstitial(SERVED));
        assertEquals("error network_unavailable 0", result(awaitEvent("show_ad", 1)));
    }

    @Test
    public void adActivityOnlyClosesOnAPageErrorOrWithoutItsWebView() throws Exception
    {
        Intent intent = showServedAd();
        WebViewForAd webView = SingletonFactory.instance().getManager(AdManager.class).getWebView(SERVED);
        // A load error on the ad page: the activity built afterwards finishes during its own
        // creation.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_FAILED", "data:text/html," + SERVED);
        assertTrue(Robolectric.buildActivity(AdInterstitialActivity.class, intent).setup().get().isFinishing());
        // Idling more than 30 s of looper time lets any timed close run; the listener must still
        // have heard only ready and no ads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(Arrays.asList("ready", "no ads"), listener.calls);
        assertEquals("error none 0", result(awaitEvent("show_ad", 1)));

        // as when Android restores the activity in a new process, where the SDK holds no web view
        intent.putExtra("placementid", UNSERVED);
        assertTrue(Robolectric.buildActivity(AdInterstitialActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void backKeyClosesTheAdAsTheUserWithNoLaterAutoClose() throws Exception
    {
        AdInterstitialActivity activity = Robolectric.buildActivity(AdInterstitialActivity.class, showServedAd()).setup().get();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("ready", "closed user_close"), listener.calls);
        assertEquals("ok user_close 0", result(awaitEvent("ad_close", 1)));
    }

    @Test
    public void unityInitSendsNotificationsToTheGameObject() throws Exception
    {
        // unityInit routes notifications to the named game object and marks events with origin
        // unity.
        IxtaLioSDK.unityInit(context, "AdsObject");
        awaitEvent("app_list", 1);
        assertEquals("unity", events("init").get(0).getString("origin"));

        IxtaLioSDK.getInterstitial(context, SERVED, listener);
        loadAd(SERVED);
        IxtaLioSDK.getInterstitial(context, UNSERVED, listener);
        // Unity gets one message per outcome, as "Object.Method()", in the order the outcomes
        // happened.
        assertTrue(TestHost.waitFor(() -> UnityPlayer.received().size() == 2, 10000));
        assertEquals(Arrays.asList("AdsObject.NotifyMeAdReady()", "AdsObject.NotifyMeNoAds()"), UnityPlayer.received());
        // In Unity mode the Java listener passed to getInterstitial hears nothing.
        assertEquals(new ArrayList<String>(), listener.calls);
        awaitEvent("get_ad", 2);
    }

    @Test
    public void setLogLevelFiltersTheSdkLogAndVersionIsKnown() throws Exception
    {
        // The version string is fixed, so changing it breaks this assertion.
        assertEquals("1.3.2.0", IxtaLioSDK.getIxtaLioVersion());

        // At ERROR the no-init message still appears, so it is logged at ERROR or above; the start
        // message, logged below that level, is filtered out.
        IxtaLioSDK.setLogLevel(Log.ERROR);
        // A null listener is accepted, and the no-init outcome is still reported as a get_ad
        // event.
        IxtaLioSDK.getInterstitial(context, SERVED, null);
        awaitEvent("get_ad", 1);
        List<String> log = ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.toList());
        assertTrue(log.contains("Init is not called. send error usage and return"));
        assertFalse(log.contains("GetInterstitial start"));

        // At level 0 even the empty-placement message is not logged.
        IxtaLioSDK.setLogLevel(0);
        IxtaLioSDK.showInterstitial("");
        assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> "placementID is empty".equals(item.msg)));
    }
}
