/*
 * Tests AdHandlerManager's static services on Robolectric, each on its own: how a device id is
 * chosen and stored, hex hashing, purchase reports to CBAnalytics, turning a banner container for
 * portrait screens, the server's network list and the back key. The last test loads the library
 * again through withoutChartboost. That class loader defines the com.zaldaren.adhandler classes
 * afresh and hides every com.chartboost class, to check the library still serves the SDKs that
 * remain.
 */
package com.zaldaren.adhandler;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Tracking.CBAnalytics;
import com.rentania.bubblybirdies.Main;
import com.rentania.bubblybirdies.R;
import com.rentania.bubblybirdies.TestHost;
import com.zaldaren.adhandler.adapters.ChartboostAdapter;
import com.zaldaren.adhandler.obj.Adnetwork;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The library's static services: device ids, purchase tracking, portrait banners, the server's network list, the back key. */
@RunWith(RobolectricTestRunner.class)
public class AdHandlerManagerTest
{
    @Test
    public void theDeviceIdIsTheStoredOneElseImeiElseMacElseARandomHashAndIsStored() throws Exception
    {
        Application application = RuntimeEnvironment.getApplication();
        // The IMEI is only readable with this permission.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The file on external storage where the chosen id is kept; deleting it starts each case
        // from nothing.
        File stored = new File(Environment.getExternalStorageDirectory(), "com.zaldaren/data");
        TelephonyManager telephony = application.getSystemService(TelephonyManager.class);
        WifiManager wifi = application.getSystemService(WifiManager.class);
        WifiInfo wifiInfo = wifi.getConnectionInfo();

        stored.delete();
        shadowOf(telephony).setDeviceId("356938035643809");
        assertEquals("356938035643809", AdHandlerManager.getDeviceId(application));
        shadowOf(telephony).setDeviceId(null);
        // With the IMEI gone the id stays the same, so the stored file is read before the IMEI.
        assertEquals("356938035643809", AdHandlerManager.getDeviceId(application));

        stored.delete();
        shadowOf(wifiInfo).setMacAddress("02:1a:11:f0:c2:7d");
        shadowOf(wifi).setConnectionInfo(wifiInfo);
        // With no file and no IMEI (null since the previous step), the Wi-Fi MAC address is used.
        assertEquals("02:1a:11:f0:c2:7d", AdHandlerManager.getDeviceId(application));

        stored.delete();
        shadowOf(wifiInfo).setMacAddress(null);
        shadowOf(wifi).setConnectionInfo(wifiInfo);
        String random = AdHandlerManager.getDeviceId(application);
        // With no file, IMEI or MAC, the id is 40 uppercase hex digits, and a second call returns
        // the same value read back from the file.
        assertTrue(random.matches("[0-9A-F]{40}"));
        assertEquals(random, AdHandlerManager.getDeviceId(application));

        AtomicReference<String> aid = new AtomicReference<String>();
        // The AID arrives through a callback, which the test polls for; here it carries the same
        // stored id.
        AdHandlerManager.getDeviceAID(application, new AdHandlerManager.AIDGetter()
        {
            public void onGetAID(String id) { aid.set(id); }
            public void onGetAIDFailed(Exception e) { aid.set(e.toString()); }
        });
        assertTrue(TestHost.waitFor(() -> aid.get() != null, 5000));
        assertEquals(random, aid.get());
        // getHash returns uppercase hex in the same 40-digit form as the random id.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", AdHandlerManager.getHash("abc"));
    }

    @Test
    public void purchasesOfBothStoresAreTrackedToChartboost()
    {
        Main activity = Robolectric.buildActivity(Main.class).setup().get();
        // CBAnalytics.TRACKED is static, so it is cleared before counting.
        CBAnalytics.TRACKED.clear();
        AdHandlerManager.trackInAppGooglePlayPurchaseEvent(activity, "Coins", "100 coins", "0.99", "USD", "coins_100", "{}", "signature");
        AdHandlerManager.trackInAppAmazonStorePurchaseEvent(activity, "Coins", "500 coins", "2.99", "USD", "coins_500", "{}", "signature");
        // Each store's purchase is reported once, with product id, price and currency, in call
        // order.
        assertEquals(List.of("GooglePlay purchase: coins_100 0.99 USD", "Amazon purchase: coins_500 2.99 USD"), CBAnalytics.TRACKED);
    }

    @Test
    public void portraitBannersTurnAlongTheEdgeTheyAreAlignedTo()
    {
        Main activity = Robolectric.buildActivity(Main.class).setup().get();
        Resources resources = activity.getResources();
        // Widths just below and at this dimension select different translation values, as the
        // right and left cases show.
        int padWidth = resources.getDimensionPixelSize(R.dimen.ads_width_pad);

        RelativeLayout right = container(activity, RelativeLayout.ALIGN_PARENT_RIGHT, padWidth - 1);
        // Aligned right the container turns 270 degrees, aligned left 90, and centred it is not
        // turned.
        assertEquals(270f, right.getRotation(), 0f);
        assertEquals(resources.getDimensionPixelSize(R.dimen.ads_translation_xR), right.getTranslationX(), 0f);
        RelativeLayout leftPad = container(activity, RelativeLayout.ALIGN_PARENT_LEFT, padWidth);
        assertEquals(90f, leftPad.getRotation(), 0f);
        assertEquals(resources.getDimensionPixelSize(R.dimen.ads_translation_xL_pad), leftPad.getTranslationX(), 0f);
        assertEquals(0f, container(activity, RelativeLayout.CENTER_HORIZONTAL, padWidth - 1).getRotation(), 0f);
    }

    private static RelativeLayout container(Main activity, int rule, int width)
    {
        RelativeLayout container = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, 50);
        params.addRule(rule);
        activity.m_TopLevel.addView(container, params);
        AdHandlerManager.rotateBannerForPortraitScreen(activity, container);
        // Laying the container out after the call fixes its size before its rotation and
        // translation are read.
        container.layout(0, 0, width, 50);
        return container;
    }

    @Test
    public void theServerNetworksComeInTheConfigsOrderAndNoneForAnUnknownApp() throws Exception
    {
        StandInServer.start();
        // The networks come in the config's order: first 138 with its banner parameter, last 107.
        List<Adnetwork> networks = AdHandlerManager.getServerNetworks("bubblybirdies", "android", "1.0", "1.5.5");
        assertEquals(138, networks.get(0).id);
        assertEquals("bubblybirdies-phone-banner", networks.get(0).param1);
        assertEquals(107, networks.get(networks.size() - 1).id);
        // An app the server has no config for gives null, not an empty list.
        assertNull(AdHandlerManager.getServerNetworks("nosuchapp", "android", "1.0", "1.5.5"));
        // Every config request to the ad server must have used a secure connection.
        assertTrue("config fetched in the clear", StandInServer.requests().stream()
                .filter(r -> r.host.equals("opt.adserver.example")).allMatch(r -> r.secure));
    }

    @Test
    public void theBackKeyClosesAShownChartboostInterstitialOnce()
    {
        // With the flag set, the first back press is consumed and returns true; the second finds
        // nothing to close and returns false.
        ChartboostAdapter.mChartboostActive = true;
        assertTrue(AdHandlerManager.onBackInterPressed());
        assertFalse(AdHandlerManager.onBackInterPressed());
    }

    @Test
    public void withoutChartboostTheBackKeyAndTheAppWallReachTheLibrariesThatArePresent() throws Exception
    {
        StandInServer.start();
        // Classes loaded this way are distinct from the test's own, so their static state is set
        // and read only through reflection.
        ClassLoader app = withoutChartboost();
        Class<?> manager = app.loadClass("com.zaldaren.adhandler.AdHandlerManager");
        // With Chartboost absent, ApplovinAdapter's interstitial flag is what the back key
        // handles.
        app.loadClass("com.zaldaren.adhandler.adapters.ApplovinAdapter").getField("mInterActive").setBoolean(null, true);
        assertEquals(true, manager.getMethod("onBackInterPressed").invoke(null));

        // the config's app wall (474) cached, then shown
        Main activity = Robolectric.buildActivity(Main.class).setup().get();
        // Entry 474 goes in the second list, which holds the config's app wall.
        AdTests.cacheConfig("wall", AdTests.config(45, new JSONObject[0], new JSONObject[]{AdTests.entry(474, 1, "main_interstitial", "")}), 0);
        Object admanager = manager.getConstructor(WeakReference.class, String.class, String.class, int.class, int.class, String.class)
                .newInstance(new WeakReference<Context>(activity.getApplicationContext()), "wall", "android", 320, 50, "1.0");
        manager.getMethod("updateServerConfig", Activity.class).invoke(admanager, activity);
        // The wall is cached and then shown; the two log lines under the StartAppStandIn tag prove
        // both calls reached that library.
        manager.getMethod("cacheStartAppsWall", Activity.class).invoke(admanager, activity);
        manager.getMethod("showStartAppsWall", Activity.class).invoke(admanager, activity);
        assertEquals(List.of("loading OFFERWALL", "OFFERWALL shown"),
                ShadowLog.getLogsForTag("StartAppStandIn").stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    /** The library as loaded in an app that bundles every ad SDK but Chartboost's. */
    private static ClassLoader withoutChartboost()
    {
        ClassLoader parent = AdHandlerManagerTest.class.getClassLoader();
        return new ClassLoader(parent)
        {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
            {
                // Any Chartboost class fails to load, as in an app that does not bundle it.
                if (name.startsWith("com.chartboost."))
                    throw new ClassNotFoundException(name);
                // Classes outside the library go to the parent as usual, so Android and the other
                // SDKs are shared with the test.
                if (!name.startsWith("com.zaldaren.adhandler."))
                    return super.loadClass(name, resolve);
                // Under the per-name lock, an already defined class is returned, so each class is
                // defined only once by this loader.
                synchronized (getClassLoadingLock(name))
                {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null)
                        return loaded;
                    // Library classes are defined here from the parent's class files instead of
                    // being delegated, so their references resolve through this loader and meet
                    // the missing Chartboost classes.
                    try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class"))
                    {
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    }
                    catch (IOException e)
                    {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
    }
}
