/*
 * A WebView that renders a full-screen image ad and reports when it is loaded, when it fails and
 * when it is clicked. addViews builds a black FrameLayout holding this WebView and a hidden
 * close-button ImageView above it, fills the HTML template with the creative and click URLs, and
 * loads it as data. The WebViewClient marks the ad loaded and notifies a Unity object or the
 * IxtaLioListener once the data page finishes; on error it records the details and drops the
 * placement. On navigation it reports one CLICK through the containing AdInterstitialActivity and
 * sends store links to the store app, so setAdActivity must be called first or clicks are only
 * logged.
 */
package com.ixtalio.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/*
Class Overview: A mobile fuel web view (webview) ad.
*/
public class WebViewForAd extends WebView {
    private static final String LOG_TAG = WebViewForAd.class.getSimpleName();
    /**
     * Used to build the root layout and the close button and to open the close-button asset.
     */
    private Context mContext;

    private IxtaLioListener mIxtaLioListener; // To notify app media is loaded

    /**
     * Removed from the SessionManager maps when a load error arrives.
     */
    private String mPlacementId = null;
    /**
     * Created in the constructor; after addViews it holds this WebView with the close button drawn
     * above it.
     */
    private FrameLayout mRootLayout = null;

    private String mClickUrl = null;
    private String mImageUrl = null;
    /**
     * Ensures CLICK is reported at most once per view, however many links are followed.
     */
    private boolean bWasAdClicked = false;
    /**
     * Set only after the data page has finished loading.
     */
    private boolean bIsLoaded = false;
    /**
     * Filled with url, errorCode and description on a load error; a later error overwrites the
     * earlier values.
     */
    private Map<String, Object> onReceivedErrorMap = new HashMap<String, Object>();

    private AdInterstitialActivity adActivity; // The containing activity, set through setAdActivity.

    private ImageView mCloseButton = null;
    /**
     * Whether the close-button bitmap is drawn at twice its size; cleared by the constructor on
     * lower-density screens.
     */
    private boolean mShouldDoubleScale = true;

    public FrameLayout getmRootLayout() {
        return mRootLayout;
    }

    // Constructor
    public WebViewForAd(Context context, IxtaLioListener listener, String placementId) {
        super(context);

        mContext = context;
        mIxtaLioListener = listener;
        mPlacementId = placementId;

        onReceivedErrorMap = new HashMap<String, Object>();
        bWasAdClicked = false;

        // Determine if Ad close image should be double scaled
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // At 480 dpi the flag stays true and the button bitmap is doubled; at 320 dpi or below it
        // is drawn at its decoded size.
        int screenDensity = metrics.densityDpi; // Only scale up on screens above 320 dpi
        if (screenDensity <= 320) {
            mShouldDoubleScale = false;
        }
        mRootLayout = new FrameLayout(mContext);
        // The black background shows wherever the transparent WebView has no content.
        mRootLayout.setBackgroundColor(Color.BLACK);
    }

    public boolean isbIsLoaded() {
        return bIsLoaded;
    }

    public Map<String, Object> getOnReceivedErrorMap() {
        return onReceivedErrorMap;
    }

    public void setAdActivity(AdInterstitialActivity adActivity) {
        this.adActivity = adActivity;
    }

    public ImageView getmCloseButton() {
        return mCloseButton;
    }

    /**
     * Must be called once before display; any exception, including a missing URL, is caught and
     * logged rather than thrown, and can leave the view partly built.
     */
    public void addViews(String creativeUrl, String clickUrl) {
        try {
            // The root view that contains all other view elements. We add a WebView and ImageView to this container view
            FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The same match-parent parameters are given to both the root and this WebView, so the
            // ad fills the container.
            mRootLayout.setLayoutParams(rootParams);

            // Fill the full screen.
            setLayoutParams(rootParams);

            // Configure this WebView
            WebSettings webSettings = this.getSettings();
            webSettings.setUseWideViewPort(false);
            // Overview mode zooms the page out to fit the view width.
            webSettings.setLoadWithOverviewMode(true);

            // Clear the cache
            this.clearCache(true);

            // Transparent so the black root shows around the ad image.
            this.setBackgroundColor(Color.TRANSPARENT);

            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(false);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);

            // Disable scroll bars so the web page will fill the screen
            this.setVerticalScrollBarEnabled(false);
            this.setHorizontalScrollBarEnabled(false);

            webSettings.setLoadsImagesAutomatically(true);

            // The URLs are stored before they are checked, so the fields keep them even if the
            // checks below stop the method.
            mImageUrl = creativeUrl;
            mClickUrl = clickUrl;

            // Both the image URL and the click URL are required
            if ((mImageUrl == null) || (mImageUrl.isEmpty() == true)) {
                throw new IllegalArgumentException("Missing interstitial.image_url");
            }
            if ((mClickUrl == null) || (mClickUrl.isEmpty() == true)) {
                throw new IllegalArgumentException("Missing interstitial.mClickUrl");
            }

            // String.replace changes every occurrence: the template's ./Blank.png placeholder
            // becomes the HTML-escaped image URL, and every "<a " gets an href with the escaped
            // click URL inserted right after it.
            AdManager manager = SingletonFactory.instance().getManager(AdManager.class);

            // Get HTML string from HTML asset file.
            String strForHtml = manager.getHtmlFileToLoad();
            // Insert the creative image URL
            strForHtml = strForHtml.replace("./Blank.png", TextUtils.htmlEncode(mImageUrl));

            // Insert the click URL as the anchor's href
            strForHtml = strForHtml.replace("<a ", "<a href=\"" + TextUtils.htmlEncode(mClickUrl) + "\"");

            // Load in WebView
            this.loadData(strForHtml, "text/html", "UTF-8");

            WebViewClient webViewClient = getWebViewClient("file:///android_asset/AdImageInterstitial.html");

            // Set the client for the WebView
            this.setWebViewClient(webViewClient);

            // Added before the close button, so the FrameLayout draws the button on top of the ad.
            mRootLayout.addView(this);

            // Create a close button overlaid on the ad
            mCloseButton = new ImageView(mContext);
            // AdInterstitialCloseBtn.png
            try {
                // A missing asset is caught here, so the button is still added, just without an
                // image.
                InputStream ims = mContext.getAssets().open("AdInterstitialCloseBtn.png");
                Bitmap bmpFromImageS = BitmapFactory.decodeStream(ims);
                ims.close();

                // A bitmap that failed to decode stays null through scaleDoubleBitmap.
                Bitmap dstbmp = scaleDoubleBitmap( bmpFromImageS, mShouldDoubleScale);
                mCloseButton.setImageBitmap(dstbmp);

            } catch (IOException e) {
                UtilsLogger.e(LOG_TAG, "AdInterstitialActivity set close button", e);
            }
            FrameLayout.LayoutParams layoutParamsInImgView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Wrap-content parameters with no gravity place the button in the container's top-left
            // corner.
            mCloseButton.setLayoutParams(layoutParamsInImgView);

            // Hidden until shown by the containing activity
            mCloseButton.setVisibility(View.GONE);

            // Add the overlaid close button icon
            mRootLayout.addView(mCloseButton);
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, "AdInterstitialActivity addViews", e);
        }
    }

    private WebViewClient getWebViewClient(final String htmlUrl) {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean bResult = false; // True only when the URL was handed to the store app

                try
                {
                    // Without an activity the method returns false, so the WebView loads the URL
                    // itself and no click is reported.
                    if (adActivity == null) {
                        UtilsLogger.e(LOG_TAG, "AdInterstitialActivity shouldOverrideUrlLoading containing Activity has not been set");
                    }
                    else
                    {
                        // Data URLs belong to the loaded template, so false is returned and the
                        // WebView renders them.
                        if (url.startsWith("data:text") == true)
                        { // Allow HTML related URLs

                        }
                        else
                        {
                            bResult = false;
                            boolean bIsGooglePlayMarkerPresent = false;
                            if (url.startsWith("https://play.google.com/") == true) { bIsGooglePlayMarkerPresent = true; }

                            if ((url.startsWith("market://") == true ) || ( bIsGooglePlayMarkerPresent == true))
                            {
                                if (bIsGooglePlayMarkerPresent == true )
                                {
                                    // The Play Store web prefix up to store/apps/ becomes the
                                    // market scheme, so a details?id=... path opens in the store
                                    // app.
                                    url = url.replace("https://play.google.com/store/apps/", "market://");
                                }
                                Uri uri = Uri.parse(url);

                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                adActivity.startActivity(intent);

                                // The first click reports CLICK with the configured click URL and
                                // disables the close button; later clicks skip this.
                                if (bWasAdClicked == false) // only set ONCE
                                {
                                    bWasAdClicked = true;
                                    mCloseButton.setEnabled(false); // Disable button
                                    Map<String, Object> maps = new HashMap<String, Object>();
                                    maps.put("url", mClickUrl);

                                    adActivity.reportAction(AdEventType.CLICK, maps);
                                }

                                // Every store link closes the activity, and returning true stops
                                // the WebView from loading the link.
                                adActivity.CloseActivity();
                                bResult = true;
                            } // end if the click is to open the store
                            else
                            {
                                // Other links are reported once as a click but return false, so
                                // the WebView navigates to them inside the ad.
                                if (bWasAdClicked == false) // only set ONCE
                                {
                                    bWasAdClicked = true;
                                    mCloseButton.setEnabled(false); // Disable button
                                    Map<String, Object> maps = new HashMap<String, Object>();
                                    maps.put("url", mClickUrl);

                                    adActivity.reportAction(AdEventType.CLICK, maps);
                                }
                            }
                        }
                    } // containing activity exists

                } catch (Exception e) {
                    UtilsLogger.e(LOG_TAG, "AdInterstitialActivity shouldOverrideUrlLoading", e);
                }

                // Returning true means the URL was handled here and the WebView does not load it
                return bResult;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Only the data page counts as the ad loading; pages reached by following a
                    // link don't notify again.
                    if (url.startsWith("data:text") == true) {
                        super.onPageFinished(view, url);

                        try {
                            // Unity is notified only when the origin is unity and a listener
                            // object name is set; otherwise the Java listener, if any, is called.
                            if( (GlobalDef.ORIGIN_VALUE.equals("unity")) && (!GlobalDef.UNITY_OBJ_LISTENER.equals("")) )
                            {
                                Log.d("IxtaLioSDK","Notify Unity host App NotifyMeAdReady to: "+GlobalDef.UNITY_OBJ_LISTENER);
                                UnityPlayer.UnitySendMessage(GlobalDef.UNITY_OBJ_LISTENER, "NotifyMeAdReady", "");
                            }
                            else{
                                if (mIxtaLioListener != null) {
                                    mIxtaLioListener.onAdReady(); // call back notify invoke
                                }
                            }
                        }
                        catch (Exception ex) { ex.printStackTrace(); }
                        // Set even if the notification above threw, because its own catch handles
                        // that.
                        bIsLoaded = true;
                    }
                } catch (Exception e) {
                    UtilsLogger.e(LOG_TAG, "AdInterstitialActivity onPageFinished", e);
                }

            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onReceivedErrorMap.put("url", failingUrl);
                onReceivedErrorMap.put("errorCode", errorCode);
                onReceivedErrorMap.put("description", description);

                SessionManager sessionManager = SingletonFactory.instance().getManager(SessionManager.class);
                // The placement is dropped so it counts as having no ad.
                sessionManager.removePlacementIdFromMaps( mPlacementId ); // No Ad for this placement id.

                // Same routing as onPageFinished: a Unity message when configured, otherwise the
                // Java listener's no-ads callback.
                if( (GlobalDef.ORIGIN_VALUE.equals("unity")) && (!GlobalDef.UNITY_OBJ_LISTENER.equals("")) )
                {
                    Log.d("IxtaLioSDK","Notify Unity host App about no Ads");
                    UnityPlayer.UnitySendMessage(GlobalDef.UNITY_OBJ_LISTENER, "NotifyMeNoAds", "");
                }else {
                    //notify android host app there is no ads.
                    if (mIxtaLioListener != null)
                        mIxtaLioListener.onNoAdsEvent();
                }
            }
        };
        return webViewClient;
    }

    /**
     * A 40x40 bitmap with shouldScale true becomes a new, filtered 80x80 bitmap; with false the
     * same object is returned, and null input gives null.
     */
    public static Bitmap scaleDoubleBitmap(Bitmap srcBmp, boolean shouldScale) {
        Bitmap dstBmp = null;
        if (srcBmp != null)
        {
            if(shouldScale)
            {
                Matrix matrix = new Matrix();
                matrix.postScale(2.0f, 2.0f);
                dstBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
            }
            else
                dstBmp = srcBmp;
        }
        return dstBmp;
    }
}
