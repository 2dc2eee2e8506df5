/*
 * Shows a preloaded ad web view full screen and reports what happens to it to a listener. onCreate
 * reads the listener and options from the intent extras, with the adConfigOptions defaults as a
 * fallback. It then locks the current screen orientation and fetches the wrapper for the placement
 * from AdManager. On an error it reports the error and finishes; otherwise it arms two timers on
 * one Handler, one to reveal the close button and one to close the ad automatically. Every close
 * goes through CloseActivity, which cancels both pending timers before finishing, and reportAction
 * maps each event type to the matching AdListener callback.
 */
package com.ixtalio.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen activity that shows the preloaded interstitial ad web view of a placement.
 * Options are read from the intent extras and fall back to the defaults in adConfigOptions.
 */
public class AdInterstitialActivity extends Activity  {	
	
	private static final String LOG_TAG = AdInterstitialActivity.class.getSimpleName();
    private ImageView mCloseButton = null;
    private FrameLayout mRootLayout = null;
    private WebView mInterstitialWebView = null;
    private String mClickUrl = null;
    private String mImageUrl = null;
	private AdListener mAdListener = null;
	private Runnable mAutoCloseRunnable = null;
	private Runnable mShowCloseButtonRunnable = null;
	/**
	 * Handler() binds to the looper of the thread that builds the activity, so both timer
	 * runnables run there, and CloseActivity cancels them through this same instance.
	 */
	private Handler mHandler = new Handler();
	private boolean bWasAdClicked = false; 	
	private static boolean bLandscapeAppOnPortraitDeviceCounter = false;
	private WebViewForAd webViewForAd ; //webview wrapper

    // default values for options not passed in the intent extras
    private final HashMap adConfigOptions; {
        // These defaults are used only when the intent has no extra of that key; an extra with the
        // key always wins, even when its value is null. The values stay boxed, so the getters cast
        // them to String, Integer or Boolean.
        adConfigOptions = new HashMap() {
            {
                put("interstitial.orientation", "both");
                // The value is in seconds and onCreate multiplies it by 1000, so this default
                // closes the ad after 30000 ms.
                put("interstitial.auto_close_timeout", 30);
                put("interstitial.click_url", null);
                put("interstitial.image_url", null);
                put("interstitial.is_rtl", false);
                // Zero posts the reveal with no delay, so the button appears on the next pass of
                // the message loop.
                put("interstitial.show_close_button_timeout", 0);
                put("interstitial.show_close_button", true);
            }
        };
    }

	@SuppressWarnings("deprecation")
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is read first so that the error report and the closes below can already
        // reach it.
        try {
        	
        	// ------------------------------------------- Orientation and Rotation-----------------------------        	
        	registerListener();    	              

    		// lock the ad to the current orientation of the device
    		int rotation = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
	        // getOrientation gives the display rotation in quarter turns from 0 to 3, and each
	        // value is mapped to the fixed orientation that matches it, so turning the device no
	        // longer rotates the ad. For example, rotation 1 locks landscape, while 3 falls to the
	        // default and locks reverse landscape.
	        switch (rotation) {
	            case 0:
	            	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	                break;
	            case 1:
	            	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	                break;
	            case 2:
            		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT); // flipping           		
	                break;   
	            default: 
	            	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);            	
                    break;
	        }
        	
        	
			// Android requires this before setContentView, which is called only after this try
			// block.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
            AdManager adManager = SingletonFactory.instance().getManager(AdManager.class);
        	String placementId = getStringOption("placementid");        	
            // A placement id that is null or has no stored wrapper yields null here, so the next
            // call throws and the catch block closes the activity.
            webViewForAd = adManager.getWebView(placementId);       
            Map<String, Object> webError = webViewForAd.getOnReceivedErrorMap();
            
            //Check if the webError map is empty if so no error or else error occurred
            if(!webError.isEmpty()){
            	// The wrapper's error map is sent to the listener as the event data. The return
            	// skips the timers and setContentView, so the ad is never shown.
            	reportAction(AdEventType.ERROR, webError);
            	CloseActivity();
            	return;
            }
            
	        mCloseButton  = webViewForAd.getmCloseButton();
            // The button belongs to the shared wrapper, so this replaces any click listener set on
            // it earlier.
            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> data = new HashMap<String, Object>();
                    reportAction(AdEventType.CLOSE_BY_USER, data);
                    CloseActivity();
                }
            });
            
            int showCloseButtonTimeout = getIntOption("interstitial.show_close_button_timeout");
            boolean showCloseButton = getBooleanOption("interstitial.show_close_button");
           // When the option is false no reveal is posted, so this code never makes the button
           // visible and the user can leave only by the back key or the timeout.
           if(showCloseButton){           	
               mShowCloseButtonRunnable = new Runnable() {
                   @Override
                   public void run() {
                       mCloseButton.setVisibility(View.VISIBLE);
                   }
               };
               // The timeout is in seconds; for example, 5 gives a 5000 ms delay.
               mHandler.postDelayed(mShowCloseButtonRunnable, showCloseButtonTimeout * 1000);
            }

            int autoCloseTimeout = getIntOption("interstitial.auto_close_timeout");
   
            mAutoCloseRunnable = new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> data = new HashMap<String, Object>();
                    reportAction(AdEventType.CLOSE_AUTOMATICALLY, data);
                    CloseActivity();
                }
            };
            // This timer is armed whatever showCloseButton says; when it fires it reports
            // CLOSE_AUTOMATICALLY and finishes.
            mHandler.postDelayed(mAutoCloseRunnable, autoCloseTimeout * 1000);

        } catch (Exception e) {
            // Any failure above, including a missing wrapper, is logged and finishes the activity;
            // the return keeps the code below from using a wrapper that may be null.
            UtilsLogger.e(LOG_TAG,"AdInterstitialActivity onCreate",e);
            CloseActivity();
            return;
        }     
        
        // Content is attached only after every check above succeeds. The SHOW event carries the
        // click URL, which is null when neither the extras nor the defaults supply one.
        webViewForAd.setAdActivity(this);
        this.setContentView(webViewForAd.getmRootLayout());       
        mImageUrl = getStringOption("interstitial.image_url");
        mClickUrl = getStringOption("interstitial.click_url");
        Log.d("IxtaLioSDK", "In AdView mImageUrl: "+mImageUrl);
        Log.d("IxtaLioSDK", "In AdView mClickUrl: "+mClickUrl);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("url", mClickUrl);
        reportAction(AdEventType.SHOW, data);
    }

	public void CloseActivity() {
		
	    // Removing both runnables stops a timer from firing after finish, which would otherwise
	    // report a second close or reveal a button on a finished screen.
	    if (mAutoCloseRunnable != null) {
	        mHandler.removeCallbacks(mAutoCloseRunnable);
	    }
	
	    if (mShowCloseButtonRunnable != null) {
	        mHandler.removeCallbacks(mShowCloseButtonRunnable);
	    }
	    finish();
	    
	}

	// The back key closes the ad as its close button does.
	@Override
	public void onBackPressed() {
		reportAction(AdEventType.CLOSE_BY_USER, new HashMap<String, Object>());
		CloseActivity();
	}
	
    private String getStringOption(String optionName) {
        // An extra with the key wins even when its value is null; otherwise the value comes from
        // adConfigOptions. A key with no default, such as placementid, gives null.
        Bundle bundle = this.getIntent().getExtras();
        return (bundle != null && bundle.containsKey(optionName)) ?
                bundle.getString(optionName) : (String) adConfigOptions.get(optionName);
    }

    private Integer getIntOption(String optionName) {
        Bundle bundle = this.getIntent().getExtras();
        // Bundle.getInt returns 0 when the extra exists but is not an int, so a wrongly typed
        // timeout becomes zero instead of the default.
        return (bundle != null && bundle.containsKey(optionName)) ?
                Integer.valueOf(bundle.getInt(optionName)) : (Integer) adConfigOptions.get(optionName);
    }

    private Boolean getBooleanOption(String optionName) {
        Bundle bundle = this.getIntent().getExtras();
        // Bundle.getBoolean returns false for a present extra that is not a boolean, and for
        // show_close_button that means the button is never revealed.
        return (bundle != null && bundle.containsKey(optionName)) ?
                Boolean.valueOf(bundle.getBoolean(optionName)) : (Boolean) adConfigOptions.get(optionName);
    }
    
    private void registerListener() {
        Bundle bundle = this.getIntent().getExtras();
        // The listener arrives as a Serializable extra keyed by the simple name of AdListener.
        // Without it, mAdListener stays null and reportAction only logs.
        if ((bundle != null) && (bundle.containsKey(AdListener.class.getSimpleName()))) {
            mAdListener = (AdListener)bundle.getSerializable(AdListener.class.getSimpleName());          
        }
    }
    public void reportAction(AdEventType eAdEventType, Map<String, Object> data) {
        // The label stays NA for any event type the switch does not handle.
        String actionName = "NA";
        switch (eAdEventType) {
            case SHOW:
                actionName = "adShow";
                if (mAdListener != null) {
                    // Each branch writes the action name into the caller's map, so on ERROR the
                    // wrapper's own error map gains an action entry as well. Nothing is written
                    // when no listener is set.
                    data.put("action", actionName);
                    mAdListener.onAdShow(data);
                }
                break;
            case CLOSE_BY_USER:
                actionName = "adClosedByUser";
                if (mAdListener != null) {
                    data.put("action", actionName);
                    // false marks a close by the user; the automatic branch below passes true.
                    mAdListener.onAdClosed(data,false);
                }
                break;
            case CLOSE_AUTOMATICALLY:
                actionName = "adClosedAutomatically";
                if (mAdListener != null) {
                    data.put("action", actionName);
                    mAdListener.onAdClosed(data,true);
                }
                break;
            case CLICK:
                actionName = "adClicked";
                //only when click also send click info back
                if (mAdListener != null) {
                    data.put("action", actionName);
                    mAdListener.onAdClicked(data);
                }
                break;
            case ERROR:
                actionName = "adError";
                if (mAdListener != null) {
                    data.put("action", actionName);
                    mAdListener.onAdError(data);
                }
                break;
            default:
                break;
        }
        // The action name is logged for every event, with or without a listener.
        UtilsLogger.d(LOG_TAG, actionName);
    }
}
