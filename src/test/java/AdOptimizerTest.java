/*
 * Drives AdOptimizer as the game's native side would, against a live Main, StandInServer and an
 * online network. init places a RelativeLayout banner container as the last child of m_TopLevel,
 * and the int and float property setters and getters then align, move, scale, hide and reset it.
 * Setters answer 0 when they accept a value and 1 when they refuse it. tearDown removes the banner
 * and resets the platform so shared state does not leak into the next test. Further tests cover
 * the lifecycle hooks, calls from another thread, and the full-screen load, arrive and show
 * callbacks.
 */
import android.graphics.Color;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.ideaworks3d.marmalade.GameNative;
import com.ixtalio.sdk.IxtaLioAds;
import com.rentania.bubblybirdies.Main;
import com.rentania.bubblybirdies.TestHost;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerLayout;
import com.zaldaren.adhandler.adapters.ChartboostAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.IntSupplier;

import standin.StandInServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdOptimizerTest
{
    /**
     * Property indices shared by the int and float setters and getters; no test here uses index 2.
     */
    private static final int VISIBLE = 0, BGCOLOR = 1, SCALE = 3, WIDTH = 4, HEIGHT = 5, X = 6, Y = 7, HALIGN = 8, VALIGN = 9,
            RESET = 10, ORIG_WIDTH = 11, ORIG_HEIGHT = 12, PLATFORM = 13;

    private final AdOptimizer adOpt = new AdOptimizer();
    private ActivityController<Main> controller;
    private Main activity;

    @Before
    public void setUp() throws Exception
    {
        // The server and online state come before Main, and the idle lets start-up work finish
        // before GameNative is cleared.
        StandInServer.start();
        TestHost.setOnline(true);
        controller = Robolectric.buildActivity(Main.class).setup();
        activity = controller.get();
        TestHost.idle();
        GameNative.clear();
    }

    @After
    public void tearDown()
    {
        // Removes any banner the test left behind; when there is none this returns 1, and nothing
        // checks the result. The platform goes back to 0 through a new instance, which works
        // because the platform setting is accepted before init.
        adOpt.s3eAdOptRemove();
        new AdOptimizer().s3eAdOptSetIntImpl(PLATFORM, 0);
    }

    /** The game's init; returns the banner container it placed. */
    private RelativeLayout init(int orientation)
    {
        // 0 means this init was accepted; after the idle runs the posted placement, the container
        // is the last child added to m_TopLevel.
        assertEquals(0, adOpt.s3eAdOptInitQ("bubblybirdies", "1.0", orientation));
        TestHost.idle();
        return (RelativeLayout) activity.m_TopLevel.getChildAt(activity.m_TopLevel.getChildCount() - 1);
    }

    private static boolean rule(RelativeLayout container, int verb)
    {
        // getRules is indexed by verb, and a nonzero entry means the rule is set.
        return ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules()[verb] != 0;
    }

    private static boolean called(String call) throws InterruptedException
    {
        // Each call is recorded as one line ending in a newline, so requiring the newline matches
        // the end of a whole recorded call; it polls for up to 10 seconds because the callbacks
        // come from background work.
        return TestHost.waitFor(() -> GameNative.calls().contains(call + "\n"), 10000);
    }

    @Test
    public void initPlacesTheContainerPerOrientationWithTheLayoutsBanner() throws Exception
    {
        // Orientation 1 places the container at the top and centred horizontally.
        RelativeLayout container = init(1);
        assertTrue(rule(container, RelativeLayout.ALIGN_PARENT_TOP) && rule(container, RelativeLayout.CENTER_HORIZONTAL));
        AdHandlerLayout layout = (AdHandlerLayout) container.getChildAt(0);
        // The banner arrives asynchronously; the layout must end up holding exactly one child, a
        // MoPubView.
        assertTrue(TestHost.waitFor(() -> layout.getChildCount() == 1
                && layout.getChildAt(0).getClass().getName().equals("com.mopub.mobileads.MoPubView"), 10000));
        // String 1 becomes non-null once the config has arrived; a second init while already
        // initialised is refused with 1.
        assertTrue(TestHost.waitFor(() -> adOpt.s3eAdOptGetString(1) != null, 5000));
        assertEquals(1, adOpt.s3eAdOptInitQ("bubblybirdies", "1.0", 1));

        // After remove, init is accepted again, and orientation 3 puts the container at the
        // bottom.
        adOpt.s3eAdOptRemove();
        assertTrue(rule(init(3), RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    @Test
    public void suspendAndResumeStopAndStartTheChartboostNetworks() throws Exception
    {
        init(1);
        // Waits until the first interstitial network id is 217 before the lifecycle is exercised.
        assertTrue(TestHost.waitFor(() -> AdHandlerData.admanager.getFirstInterNetworkID() == 217, 10000));
        controller.pause();
        TestHost.idle();
        // Pause clears the adapter's static activity, and resume sets it back to this same Main.
        assertNull(ChartboostAdapter.mActivity);
        controller.resume();
        TestHost.idle();
        assertSame(activity, ChartboostAdapter.mActivity);
    }

    @Test
    public void intRulesForAlignPositionScaleResetPlatformAndVisibility()
    {
        // before init only colours, visibility and the platform are taken
        assertEquals(1, adOpt.s3eAdOptSetIntImpl(X, 10));
        // Before init, X is refused with 1 while the background colour is accepted with 0.
        assertEquals(0, adOpt.s3eAdOptSetIntImpl(BGCOLOR, Color.RED));
        // Platform 7 is refused, while 1 is accepted and, after init, reads back as the platform
        // name "amazon".
        assertEquals(1, adOpt.s3eAdOptSetIntImpl(PLATFORM, 7));
        assertEquals(0, adOpt.s3eAdOptSetIntImpl(PLATFORM, 1));
        RelativeLayout container = init(1);
        assertEquals("amazon", AdHandlerData.APP_PLATFORM_NAME);
        assertEquals(Color.RED, AdHandlerData.getBackgroundColor());
        // Once the banner is initialised, the platform can no longer be changed.
        assertEquals(1, adOpt.s3eAdOptSetIntImpl(PLATFORM, 0));

        // align values: horizontal 0..3, vertical 0 and 3..5
        assertEquals(1, adOpt.s3eAdOptSetIntImpl(HALIGN, 4));
        // HALIGN 2 sets ALIGN_PARENT_RIGHT and VALIGN 5 sets ALIGN_PARENT_BOTTOM, as the next
        // assertion checks.
        assertEquals(0, adOpt.s3eAdOptSetIntImpl(HALIGN, 2));
        assertEquals(1, adOpt.s3eAdOptSetIntImpl(VALIGN, 2));
        assertEquals(0, adOpt.s3eAdOptSetIntImpl(VALIGN, 5));
        assertTrue(rule(container, RelativeLayout.ALIGN_PARENT_RIGHT) && rule(container, RelativeLayout.ALIGN_PARENT_BOTTOM));

        // a coordinate clears its axis's align, and an align clears the coordinate
        assertEquals(0, adOpt.s3eAdOptSetIntImpl(X, 40));
        // Setting X to 40 leaves HALIGN reading 0 and puts 40 in leftMargin.
        assertEquals(0, adOpt.s3eAdOptGetInt(HALIGN));
        assertEquals(40, ((RelativeLayout.LayoutParams) container.getLayoutParams()).leftMargin);
        assertEquals(0, adOpt.s3eAdOptSetIntImpl(Y, 20));
        assertEquals(0, adOpt.s3eAdOptGetInt(VALIGN));
        assertEquals(20, adOpt.s3eAdOptGetInt(Y));
        // VALIGN 4 after Y = 20 makes Y read -1, the unset value.
        assertEquals(0, adOpt.s3eAdOptSetIntImpl(VALIGN, 4));
        assertEquals(-1, adOpt.s3eAdOptGetInt(Y));

        // width and height become a scale within 0.3..1
        int width = adOpt.s3eAdOptGetInt(ORIG_WIDTH);
        // Half the original width gives a scale of 0.5; the width reads back within 1 pixel
        // because of rounding.
        assertEquals(0, adOpt.s3eAdOptSetIntImpl(WIDTH, width / 2));
        assertEquals(0.5f, adOpt.s3eAdOptGetFloat(SCALE), 0.01f);
        assertEquals(width / 2, adOpt.s3eAdOptGetInt(WIDTH), 1);
        // A quarter width would mean scale 0.25, below 0.3, and double the height would mean 2.0,
        // above 1; both are refused and the scale stays 0.5.
        assertEquals(1, adOpt.s3eAdOptSetIntImpl(WIDTH, width / 4));
        assertEquals(1, adOpt.s3eAdOptSetIntImpl(HEIGHT, adOpt.s3eAdOptGetInt(ORIG_HEIGHT) * 2));
        assertEquals(0.5f, adOpt.s3eAdOptGetFloat(SCALE), 0.01f);

        // reset: centred at the init edge, full size, visible
        adOpt.s3eAdOptSetIntImpl(VISIBLE, 0);
        // VISIBLE 0 maps to INVISIBLE, which keeps the container's space, not GONE.
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(0, adOpt.s3eAdOptGetInt(VISIBLE));
        adOpt.s3eAdOptSetIntImpl(VISIBLE, -1);
        assertEquals(-1, adOpt.s3eAdOptGetInt(VISIBLE));
        // For an orientation-1 init, reset restores HALIGN 3 and VALIGN 4 with scale 1 and makes
        // the container visible again.
        assertEquals(0, adOpt.s3eAdOptSetIntImpl(RESET, 1));
        assertEquals(3, adOpt.s3eAdOptGetInt(HALIGN));
        assertEquals(4, adOpt.s3eAdOptGetInt(VALIGN));
        assertEquals(1f, adOpt.s3eAdOptGetFloat(SCALE), 0f);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void floatRulesDeviceIdAndRemove()
    {
        // Before init, SCALE is refused and reads -1.
        assertEquals(1, adOpt.s3eAdOptSetFloat(SCALE, 0.5f));
        assertEquals(-1f, adOpt.s3eAdOptGetFloat(SCALE), 0f);
        RelativeLayout container = init(1);
        assertEquals(0, adOpt.s3eAdOptSetFloat(SCALE, 0.6f));
        // 0.2 is below 0.3; the call still answers 0, but the scale stays at 0.6.
        assertEquals(0, adOpt.s3eAdOptSetFloat(SCALE, 0.2f));
        assertEquals(0.6f, adOpt.s3eAdOptGetFloat(SCALE), 0f);
        // WIDTH set as a float is refused with 1.
        assertEquals(1, adOpt.s3eAdOptSetFloat(WIDTH, 0.6f));
        assertNull(adOpt.s3eAdOptGetString(2));

        // The first remove detaches the container and returns 0; a second returns 1, and SCALE
        // reads -1 again as it did before init.
        assertEquals(0, adOpt.s3eAdOptRemove());
        assertNull(container.getParent());
        assertEquals(1, adOpt.s3eAdOptRemove());
        assertEquals(-1f, adOpt.s3eAdOptGetFloat(SCALE), 0f);
    }

    /** The game's native side calls from its own thread; returns the call's result (-1 if it threw). */
    private static int onGameThread(IntSupplier call) throws InterruptedException
    {
        // The result stays -1 if the call throws, since the array is written only on a normal
        // return; join makes the write visible here, and idle runs whatever the call posted to the
        // main looper.
        int[] result = {-1};
        Thread thread = new Thread(() -> result[0] = call.getAsInt());
        thread.start();
        thread.join();
        TestHost.idle();
        return result[0];
    }

    @Test
    public void scaleAndRemoveFromTheGamesThreadReachTheBanner() throws Exception
    {
        RelativeLayout container = init(1);
        assertEquals(0, onGameThread(() -> adOpt.s3eAdOptSetFloat(SCALE, 0.5f)));
        assertEquals(0.5f, adOpt.s3eAdOptGetFloat(SCALE), 0f);
        // A scale set from another thread reaches the container as a ScaleAnimation once the main
        // looper has run.
        assertTrue(container.getAnimation() instanceof ScaleAnimation);
        assertEquals(0, onGameThread(adOpt::s3eAdOptRemove));
        assertNull(container.getParent());
        assertEquals(1, adOpt.s3eAdOptRemove());

        // removed before its first layout: the layout callback finds no container
        adOpt.s3eAdOptInitQ("bubblybirdies", "1.0", 1);
        // Remove straight after init, before any idle, still returns 0; the idle that follows must
        // not fail when the pending layout callback finds no container.
        assertEquals(0, adOpt.s3eAdOptRemove());
        TestHost.idle();
    }

    @Test
    public void fullScreenAdsArriveThenShowAndReachTheGame() throws Exception
    {
        init(1);
        // Before the interstitial config arrives, showing type 0 and loading type 3 are both
        // refused with 1.
        assertEquals(1, adOpt.s3eAdOptShowFullScreenAd(0));
        assertEquals(1, adOpt.s3eAdOptLoadFullScreenAd(3, 0));
        assertTrue(TestHost.waitFor(() -> AdHandlerData.admanager.getFirstInterNetworkID() == 217, 10000));

        // Type 0: the load is accepted and its arrival reported, a second load while one is ready
        // is refused, and show is accepted once and then refused.
        assertEquals(0, adOpt.s3eAdOptLoadFullScreenAd(0, 0));
        assertTrue(called("native_AdArrivedCallback(0)"));
        assertEquals(1, adOpt.s3eAdOptLoadFullScreenAd(0, 0));
        assertEquals(0, adOpt.s3eAdOptShowFullScreenAd(0));
        assertTrue(called("native_AdActivatedCallback(0)"));
        assertEquals(1, adOpt.s3eAdOptShowFullScreenAd(0));

        // Type 1 follows the same load, arrive, show and activate path.
        assertEquals(0, adOpt.s3eAdOptLoadFullScreenAd(1, 0));
        assertTrue(called("native_AdArrivedCallback(1)"));
        assertEquals(0, adOpt.s3eAdOptShowFullScreenAd(1));
        assertTrue(called("native_AdActivatedCallback(1)"));

        // Type 2 cannot show before it has arrived; the IxtaLio SDK is initialised fresh, and its
        // page-finished event is played so that the arrival callback fires.
        assertEquals(1, adOpt.s3eAdOptShowFullScreenAd(2));
        assertTrue(IxtaLioAds.initialized(activity));
        assertEquals(0, adOpt.s3eAdOptLoadFullScreenAd(2, 0));
        assertTrue(IxtaLioAds.pageFinished("main_interstitial"));
        assertTrue(called("native_AdArrivedCallback(2)"));
    }
}
