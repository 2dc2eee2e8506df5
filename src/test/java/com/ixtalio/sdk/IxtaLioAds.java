/*
 * Helpers that let adapter tests drive the IxtaLio SDK. initialized resets the SDK, inits it and
 * waits for its session manager to report a complete init. pageFinished waits for a placement's ad
 * web view and fires its WebViewClient page-finished callback. Both poll for up to 10 seconds and
 * return false on timeout.
 */
package com.ixtalio.sdk;

import android.content.Context;

import com.rentania.bubblybirdies.TestHost;

import static org.robolectric.Shadows.shadowOf;

/** For tests outside the SDK that reach it through an ad adapter: a placement's ad as the Android host loads it. */
public class IxtaLioAds
{
    /**
     * The SDK as in a new process, initialised on the context and waited for: the adapters ask for an ad
     * right after their init call, which the SDK refuses ("no_init") while its first init is running.
     */
    public static boolean initialized(Context context) throws Exception
    {
        IxtaLioSDKTest.freshSdk();
        IxtaLioSDK.init(context);
        // The manager is checked for null before its state, since it may not exist yet right after
        // init.
        return TestHost.waitFor(() -> SingletonFactory.instance().getManager(SessionManager.class) != null
                && SingletonFactory.instance().getManager(SessionManager.class).getInitState() == EnumInitState.INIT_COMPLETELY_DONE, 10000);
    }

    /** Waits for the placement's ad web view, then plays its page-finished event (Robolectric's WebView loads nothing). */
    public static boolean pageFinished(String placement) throws InterruptedException
    {
        if (!TestHost.waitFor(() -> SingletonFactory.instance().getManager(AdManager.class) != null
                && SingletonFactory.instance().getManager(AdManager.class).getWebView(placement) != null, 10000))
            return false;
        // Looked up again because the lambda above does not keep the web view it found.
        WebViewForAd webView = SingletonFactory.instance().getManager(AdManager.class).getWebView(placement);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "data:text/html," + placement);
        return true;
    }
}
