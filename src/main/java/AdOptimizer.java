/*
 * Places an ad banner container in the loader activity's top-level layout and lets native game
 * code move, align, scale and hide it. It also forwards full-screen ad load and show requests to
 * the ad library. s3eAdOptInitQ must come first: it queues s3eAdOptInitQImpl on the UI thread.
 * Until the container exists, most options fail, except colours, visibility, platform and original
 * size. s3eAdOptSetInt queues its work on the UI thread and returns 0 at once. Ad library events
 * arrive through a Handler, which maps message codes to a full-screen ad type, records arrivals in
 * fsAdReceived and calls the native callbacks. Removal detaches and clears the container, after
 * which init can run again.
 */
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.ideaworks3d.marmalade.LoaderAPI;
import com.ideaworks3d.marmalade.LoaderActivity;
import com.ideaworks3d.marmalade.SuspendResumeEvent;
import com.ideaworks3d.marmalade.SuspendResumeListener;
import com.zaldaren.adhandler.AdHandlerData;
import com.zaldaren.adhandler.AdHandlerManager;

/**
 * Wrapper around com.zaldaren.adhandler.AdHandlerData class.
 */
class AdOptimizer
{
	/**
	 * Fields are static, so their values outlive a removed container and carry into a later init,
	 * which resets only the alignment and the scale.
	 */
	private static final String TAG = "s3eAdOpt";
	private static final String PLATFORM_ANDROID = "android";
	private static final String PLATFORM_AMAZON = "amazon";
	/**
	 * Passed to the ad library at init; it can only be changed through S3E_ADOPT_PLATFORM before
	 * the container exists.
	 */
	private static String PLATFORM = PLATFORM_ANDROID;
	/**
	 * Filled asynchronously by the AID callback, so s3eAdOptGetString returns null until that
	 * callback succeeds.
	 */
	private static String googleAid = null;
	
	/**
	 * Banner sizes in dp, converted to pixels with the display metrics; for example, 320 dp at
	 * density 2.0 becomes 640 px.
	 */
	private static int S3E_ADOPT_PHONE_BANNER_WIDTH = 320;
	private static int S3E_ADOPT_PHONE_BANNER_HEIGHT = 50;
	private static int S3E_ADOPT_TAB_BANNER_WIDTH = 720;
	private static int S3E_ADOPT_TAB_BANNER_HEIGHT = 90;
	/**
	 * Start with the phone sizes; init switches them to the tablet sizes when the ad library
	 * reports a tablet-sized screen.
	 */
	private static int S3E_ADOPT_BANNER_WIDTH = S3E_ADOPT_PHONE_BANNER_WIDTH;
	private static int S3E_ADOPT_BANNER_HEIGHT = S3E_ADOPT_PHONE_BANNER_HEIGHT;
	/**
	 * Lower bound for every scale setter; the upper bound is 1.0, so the banner is only ever
	 * shrunk.
	 */
	private static final float S3E_ADOPT_MIN_SCALE = 0.3f;
	/**
	 * Marks X and Y as unset and is the default result of the getters.
	 */
	private static final int S3E_ADOPT_VALUE_NOT_SET = -1;
	/**
	 * Indices into fsAdReceived and fsAdNames; checkFsAdType accepts only 0 to 2.
	 */
	private static final int S3E_ADOPT_FSAD_INTERSTITIAL = 0;
	private static final int S3E_ADOPT_FSAD_MOREAPPS = 1;
	private static final int S3E_ADOPT_FSAD_APPWALL = 2;
	/**
	 * Set when an ad of that type arrives and cleared when it is displayed; gates both loading and
	 * showing.
	 */
	private static boolean[] fsAdReceived = new boolean[3];
	private static String[] fsAdNames = {"Interstitial", "MoreApps", "AppWall"};

	//Properties
	//Int properties
	private static final int S3E_ADOPT_VISIBLE = 0;
	/**
	 * Option codes for s3eAdOptSetInt and s3eAdOptGetInt; code 3 belongs to the float scale
	 * option.
	 */
	private static final int S3E_ADOPT_BGCOLOR = 1;
	private static final int S3E_ADOPT_TEXTCOLOR = 2;
	private static final int S3E_ADOPT_WIDTH = 4;
	private static final int S3E_ADOPT_HEIGHT = 5;
	private static final int S3E_ADOPT_X = 6;
	private static final int S3E_ADOPT_Y = 7;
	private static final int S3E_ADOPT_HALIGN = 8;
	private static final int S3E_ADOPT_VALIGN = 9;
	private static final int S3E_ADOPT_RESET = 10;
	private static final int S3E_ADOPT_ORIG_WIDTH = 11;
	private static final int S3E_ADOPT_ORIG_HEIGHT = 12;
	private static final int S3E_ADOPT_PLATFORM = 13;
	//Float properties
	private static final int S3E_ADOPT_SCALE = 3;
	
	//Constants for s3eAdOptSetInt()
	//Int const for S3E_ADOPT_VISIBLE
	//Use default values - no constants
	
	//Int const for s3eAdOptGetString()
	private static final int S3E_ADOPT_DEVICEID = 1;
	
	//Int const for S3E_ADOPT_PLATFORM
	private static final int S3E_ADOPT_PLATFORM_ANDROID = 0;
	/**
	 * Any other platform value leaves the platform unchanged and makes the option fail.
	 */
	private static final int S3E_ADOPT_PLATFORM_AMAZON = 1;
	
	
	//Int const for S3E_ADOPT_HALIGN
	private static final int S3E_ADOPT_ALIGN_LEFT = 1;
	/**
	 * Horizontal alignment accepts 0 to 3 and vertical alignment accepts 0, 3, 4 and 5, so CENTER
	 * serves both axes.
	 */
	private static final int S3E_ADOPT_ALIGN_RIGHT = 2;
	private static final int S3E_ADOPT_ALIGN_CENTER = 3;
	private static final int S3E_ADOPT_ALIGN_NONE = 0;

	//Int const for S3E_ADOPT_VALIGN
	private static final int S3E_ADOPT_ALIGN_TOP = 4;
	private static final int S3E_ADOPT_ALIGN_BOTTOM = 5;
	//S3E_ADOPT_ALIGN_CENTER
	//S3E_ADOPT_ALIGN_NONE
	
	//Int const for S3E_ADOPT_ORIENTATION
	private static final int S3E_ADOPT_ORIENTATION_NONE = 0;
	/**
	 * Ordered so that portrait codes are 1 to 4 and landscape codes are 5 to 8, because init
	 * classifies them with <= comparisons; NONE (0) counts as portrait and upside.
	 */
	private static final int S3E_ADOPT_ORIENTATION_PORTRAIT_UP = 1;
	private static final int S3E_ADOPT_ORIENTATION_PORTRAIT_UP_FULL = 2;
	private static final int S3E_ADOPT_ORIENTATION_PORTRAIT_DOWN = 3;
	private static final int S3E_ADOPT_ORIENTATION_PORTRAIT_DOWN_FULL = 4;
	private static final int S3E_ADOPT_ORIENTATION_LANDSCAPE_UP = 5;
	private static final int S3E_ADOPT_ORIENTATION_LANDSCAPE_UP_FULL = 6;
	private static final int S3E_ADOPT_ORIENTATION_LANDSCAPE_DOWN = 7;
	private static final int S3E_ADOPT_ORIENTATION_LANDSCAPE_DOWN_FULL = 8;	
	
	
	/**
	 * Derived from the init orientation; isUpside decides whether init and reset place the banner
	 * at the top or the bottom.
	 */
	private static boolean isPortrait = true;
	private static boolean isUpside = true;
	private static int bgColor = Color.BLUE;
	private static int textColor = Color.WHITE;
	/**
	 * Pixel size of the unscaled container. It starts as a dp conversion, is replaced by the
	 * measured size on the first layout, and is the divisor in the width and height setters.
	 */
	private static int adContainerWidth = 0;
	private static int adContainerHeight = 0;
	private static int visibility = View.VISIBLE;
	/**
	 * Applied by applyTransform; every setter writes the same value to both.
	 */
	private static float scaleX = 1.0f;
	private static float scaleY = 1.0f;
	/**
	 * Fractions of the container's own size; alignment sets them so the shrunken banner stays
	 * against the edge it is aligned to.
	 */
	private static float pivotX = 0.5f;
	private static float pivotY = 0.5f;
	/**
	 * Pixel margins; each is used only while the alignment on its axis is NONE.
	 */
	private static int X = S3E_ADOPT_VALUE_NOT_SET;
	private static int Y = S3E_ADOPT_VALUE_NOT_SET;
	private static int halign = S3E_ADOPT_ALIGN_NONE;
	private static int valign = S3E_ADOPT_ALIGN_NONE;
	
	/**
	 * Non-null exactly while initialized; removal clears it.
	 */
	private RelativeLayout adContainer = null;
	private Handler interstitialHandler = null;
	private SuspendResumeListener suspendResumeListener = null;
	
	// ----------------- Message-receiving handlers --------------------
	
	private int getFsAdType(Message msg)
	{
		// Message codes 13 and 14 are more-apps and 15 and 16 are app-wall. Every other code,
		// including 10, 11 and 12, counts as interstitial, so a dismissal always reports
		// interstitial.
		int fsAdType = S3E_ADOPT_FSAD_INTERSTITIAL;
		if (msg.what == 13 || msg.what == 14)
		{
			fsAdType = S3E_ADOPT_FSAD_MOREAPPS;
		} else if (msg.what == 15 || msg.what == 16)
		{
			fsAdType = S3E_ADOPT_FSAD_APPWALL;
		}
		return fsAdType;
	}
	
	/**
	 * Marks the type as received so a later show can proceed, then passes the type index (0 to 2)
	 * to native code; arg1 is only logged.
	 */
	private void handleAdArrived(Message msg)
	{
		int fsAdType = getFsAdType(msg);
		Log.i(TAG, "handleAdArrived Info: " + fsAdNames[fsAdType] 
				+ " network [" + msg.arg1 + "] Arrived");
		fsAdReceived[fsAdType] = true;
		native_AdArrivedCallback(fsAdType);
	}
	
	/**
	 * Leaves the received flag alone, because displayFullScreenAd has already cleared it.
	 */
	private void handleAdActivated(Message msg)
	{
		int fsAdType = getFsAdType(msg);
		Log.i(TAG, "handleAdActivated Info: " + fsAdNames[fsAdType] 
				+ " network [" + msg.arg1 + "] Activated");
		native_AdActivatedCallback(fsAdType);
	}
	
	private void handleAdDismissed(Message msg)
	{
		int fsAdType = getFsAdType(msg);
		Log.i(TAG, "handleAdDismissed Info: " + fsAdNames[fsAdType] 
				+ " network [" + msg.arg1 + "] Dismissed");
		native_AdDismissedCallback(fsAdType);
	}
	
	
	//----------------------------- Layout ---------------------------------------------
	
	private void setAlign(boolean vertical, int align, RelativeLayout.LayoutParams adContainerParams)
	{	
		// Adds one RelativeLayout rule and sets the pivot on the chosen axis. A value that does
		// not belong to that axis, such as NONE, adds nothing and keeps the old pivot. Pivots of
		// 0, 0.5 and 1 keep the scaled banner touching the left edge, centred, or touching the
		// right edge.
		if (vertical)
		{
			if (align == S3E_ADOPT_ALIGN_TOP)
			{
				pivotY = 0f;
				adContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if (align == S3E_ADOPT_ALIGN_CENTER)
			{
				pivotY = 0.5f;
				adContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
			} else if (align == S3E_ADOPT_ALIGN_BOTTOM)
			{
				pivotY = 1f;
				adContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
		} else
		{
			if (align == S3E_ADOPT_ALIGN_LEFT)
			{
				pivotX = 0;
				adContainerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if (align == S3E_ADOPT_ALIGN_CENTER)
			{
				pivotX = 0.5f;
				adContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else if (align == S3E_ADOPT_ALIGN_RIGHT)
			{
				pivotX = 1f;
				adContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
		}
	}
	
	/**
	 * Shows the container at the current scale around the current pivots, without changing its
	 * layout size.
	 */
	private void applyTransform()
	{
		if (scaleX <= 1.0f) //Do not upscale banner
		{
			// A zero-duration animation with fill enabled before and after leaves the view drawn
			// at the scale. For example, scale 0.5 with pivots (1, 1) shrinks it toward its
			// bottom-right corner.
			ScaleAnimation adContainerTransform = new ScaleAnimation(
					scaleX, scaleX, //From X to X
					scaleY, scaleY, //From Y to Y
					ScaleAnimation.RELATIVE_TO_SELF, pivotX, 
					ScaleAnimation.RELATIVE_TO_SELF, pivotY);
			adContainerTransform.setDuration(0);
			adContainerTransform.setFillEnabled(true);
			adContainerTransform.setFillAfter(true);
			adContainerTransform.setFillBefore(true);
			// startAnimation replaces any earlier animation, so each call sets an absolute scale
			// rather than compounding the last one.
			adContainer.startAnimation(adContainerTransform);
		}
	}
	
	/**
	 * Builds new layout parameters each time, so rules from an earlier alignment are dropped. On
	 * each axis, an alignment wins over a margin. A margin sets the pivot to 0 so scaling keeps
	 * the top-left offset. With neither set, no rule is added and RelativeLayout puts the
	 * container at the parent's top-left.
	 */
	private void setBannerPosition()
	{
		RelativeLayout.LayoutParams adContainerParams = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		//HORIZONTAL
		if (halign != S3E_ADOPT_ALIGN_NONE)
		{
			setAlign(false, halign, adContainerParams);
		} else if (X != S3E_ADOPT_VALUE_NOT_SET)
		{
			adContainerParams.leftMargin = X;
			pivotX = 0f;
		}
		
		//VERTICAL
		if (valign != S3E_ADOPT_ALIGN_NONE)
		{
			setAlign(true, valign, adContainerParams);
		} else if (Y != S3E_ADOPT_VALUE_NOT_SET)
		{
			adContainerParams.topMargin = Y;
			pivotY = 0f;
		}
		
		// Layout first, then the transform, which reads the pivots that setAlign or the margin
		// branch just set.
		adContainer.setLayoutParams(adContainerParams);
		applyTransform();
	}
	
	//----------------------------- [Init] ---------------------------------------------
	
	public int s3eAdOptInit()
	{
		// Reports 1 and sets nothing up; setup goes through s3eAdOptInitQ.
		return 1;
	}
	
	/**
	 * Creates views and a Handler, so it must run on the UI thread. Returns 1 if already
	 * initialized, otherwise 0 after setup.
	 */
	public int s3eAdOptInitQImpl(String zaldaRenAppShortName, String zaldaRenAppVersion, int adOrientation)
	{
		if (adContainer != null) //Already initialized
		{
			return 1;
		}
		
		// The version name is only logged; a failed package lookup is ignored.
		try {
			Log.i(TAG, "appVersion: " 
					+ LoaderActivity.m_Activity.getPackageManager()
							.getPackageInfo(LoaderActivity.m_Activity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {}
    			
		// The AID is requested asynchronously; a failure keeps whatever googleAid held before.
		AdHandlerManager.getGoogleAID(LoaderActivity.m_Activity, new AdHandlerManager.AIDGetter()
		{
			@Override
			public void onGetAID(String aid)
			{
				Log.i(TAG, "onGetAID device aid: " + aid);
				googleAid = aid;
			}
			
			@Override
			public void onGetAIDFailed(Exception e)
			{
				Log.w(TAG, "onGetAIDFailed failed to get device aid: " + e.toString());
			}
		});
    			
		// Reached through s3eAdOptInitQ, this Handler is created on the UI thread and binds to its
		// looper, so ad events and the native callbacks run there.
		interstitialHandler = new Handler()
		{
			@Override
    		public void handleMessage(Message msg)
			{
				Log.i(TAG, "InterstitialHandler handleMessage msg = " + msg.what + " arg = " + msg.arg1);
				// Codes 10, 13 and 15 are arrivals and 11, 14 and 16 are activations; 12 is the
				// only dismissal, and other codes are logged and ignored.
				switch (msg.what)
				{
				case 10:
				case 13:
				case 15:
					handleAdArrived(msg);
					break;
				case 11:
				case 14:
				case 16:
					handleAdActivated(msg);
					break;
				case 12:
					handleAdDismissed(msg);
					break;
				default:
					break;
				}
			}
		};

    			
        AdHandlerData.onApplicationPreinit(LoaderActivity.m_Activity);
        
        // A re-init after a removal replaces the earlier init's listener instead of adding a second.
        if (suspendResumeListener != null)
        {
        	LoaderAPI.removeSuspendResumeListener(suspendResumeListener);
        }
        // Suspend and resume are forwarded to the ad library on the UI thread.
        suspendResumeListener = new SuspendResumeListener() {
			
			@Override
			public void onSuspendResumeEvent(SuspendResumeEvent event) {
				if (event.eventType == SuspendResumeEvent.EventType.SUSPEND) 
				{
					Log.i(TAG, "onSuspend");
					LoaderActivity.m_Activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							Log.i(TAG, "Running AdHandlerData.onPause");
							AdHandlerData.onPause(LoaderActivity.m_Activity);
						}
					});
				} else if (event.eventType == SuspendResumeEvent.EventType.RESUME) 
				{
					Log.i(TAG, "onResume");
					LoaderActivity.m_Activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							AdHandlerData.onResume(LoaderActivity.m_Activity);
						}
					});
				} else if (event.eventType == SuspendResumeEvent.EventType.SHUTDOWN) {
					// Unregistering is posted 100 ms later from the UI thread instead of happening
					// inside this callback. The field is read at that time, so whichever listener
					// is current is removed.
					Log.i(TAG, "onShutdown");
					LoaderActivity.m_Activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									if (suspendResumeListener != null)
									{
										LoaderAPI.removeSuspendResumeListener(suspendResumeListener);
									}
								}
							}, 100);
						}
					});
				}
			}
		};		
		
        LoaderAPI.addSuspendResumeListener(suspendResumeListener);
        // For example, LANDSCAPE_DOWN (7) gives isPortrait false, and then 7 <= 6 fails, so
        // isUpside is false and the banner goes to the bottom. PORTRAIT_DOWN (3) also yields
        // false, since 3 <= 2 fails.
        isPortrait = (adOrientation <= S3E_ADOPT_ORIENTATION_PORTRAIT_DOWN_FULL);
        isUpside = (adOrientation <= S3E_ADOPT_ORIENTATION_PORTRAIT_UP_FULL 
        		|| (!isPortrait && adOrientation <= S3E_ADOPT_ORIENTATION_LANDSCAPE_UP_FULL));
        			
    	adContainer = new RelativeLayout(LoaderActivity.m_Activity);
    	// A visibility set before init is applied to the new container here.
    	adContainer.setVisibility(visibility);
    	
    	// The switch writes static fields, so the tablet size stays for later inits as well.
    	if (AdHandlerData.isTabletSize(LoaderActivity.m_Activity))
		{
			S3E_ADOPT_BANNER_WIDTH = S3E_ADOPT_TAB_BANNER_WIDTH;
			S3E_ADOPT_BANNER_HEIGHT = S3E_ADOPT_TAB_BANNER_HEIGHT;
		}
    	// A truncated dp-to-pixel estimate; the layout listener below replaces it with the
    	// measured size.
    	adContainerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
    			S3E_ADOPT_BANNER_WIDTH, LoaderActivity.m_Activity.getResources().getDisplayMetrics());
    	adContainerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
    			S3E_ADOPT_BANNER_HEIGHT, LoaderActivity.m_Activity.getResources().getDisplayMetrics());    	
    	
    	RelativeLayout.LayoutParams adContainerParams = 
    			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	adContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	// Stored alignment and scale mirror the new, unscaled container so later repositioning and
    	// s3eAdOptGetInt/GetFloat agree with the initial placement.
    	halign = S3E_ADOPT_ALIGN_CENTER;
    	scaleX = scaleY = 1.0f;
    	if (isUpside)
    	{
    		adContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    		valign = S3E_ADOPT_ALIGN_TOP;
    	} else //DOWN
    	{
    		adContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		valign = S3E_ADOPT_ALIGN_BOTTOM;
    	}
    	// The container lives in the loader's top-level layout; s3eAdOptRemove detaches it from
    	// there.
    	LoaderActivity.m_Activity.m_TopLevel.addView(adContainer, adContainerParams);
    	
    	// The library gets the container, then the event Handler, then fetches its configuration
    	// for the app name and platform.
    	AdHandlerData.setAdContainer(LoaderActivity.m_Activity, 
    			zaldaRenAppShortName, PLATFORM, adContainer);
    	AdHandlerData.setListener(interstitialHandler);
    	AdHandlerData.fetchConfig(LoaderActivity.m_Activity, zaldaRenAppShortName, PLATFORM);
    	
    	// Colours set before init are pushed here; later colour setters only store the values,
    	// which reach the library on a later init.
    	AdHandlerData.setBackgroundColor(bgColor);
		AdHandlerData.setTextColor(textColor);
    	
    	//Update adContainer width and height since they are used in s3eAdOptGetInt
    	adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    	{
    		@SuppressWarnings("deprecation")
			@Override
    		public void onGlobalLayout()
    		{
    			// One-shot listener: it records the measured size and then unregisters itself. A
    			// container removed before its first layout leaves it to measure a later init's.
    			if (!checkInit(null))
    				return;
    			adContainerWidth = adContainer.getWidth();
    			adContainerHeight = adContainer.getHeight();
    			Log.i(TAG, "AdContainer W-H = " + adContainerWidth + "-" + adContainerHeight);
    			// Required for backward compatibility
    			try
    			{
    				// removeOnGlobalLayoutListener exists only from API 16; older platforms throw
    				// NoSuchMethodError and use the deprecated name.
    				adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    			} catch (NoSuchMethodError e)
    			{
    				adContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    			}
    		}
    	});
    	Log.i(TAG, "Successfully initialized AdOptimizer");
    	return 0;
	}
	
	/**
	 * Checks the container on the caller's thread and queues the real init, returning 0 at once.
	 * Two quick calls can both be queued; the second then finds the container in s3eAdOptInitQImpl
	 * and does nothing.
	 */
	public int s3eAdOptInitQ(String zaldaRenAppShortName, String zaldaRenAppVersion, int adOrientation)
	{
		if (adContainer != null) //Already initialized
		{
			Log.w(TAG, "s3eAdOptInitQ Warning: AdOptimizer is already initialized");
			return 1;
		}
		
    	LoaderActivity.m_Activity.runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			s3eAdOptInitQImpl(zaldaRenAppShortName, zaldaRenAppVersion, adOrientation);
    		}
    	});
		return 0;
	}
	
	/**
	 * Always reports 1 without any setup.
	 */
	public int s3eAdOptInitQU(String zaldaRenAppShortName, String zaldaRenAppVersion)
	{
		return 1;
	}

	/**
	 * Stage one stores colours, visibility and platform even before init and rejects every other
	 * option until then. Stage two applies the option to the container. Returns 0 on success and 1
	 * for a bad value or an unknown option.
	 */
	public int s3eAdOptSetIntImpl(int option, int value)
	{
		int res = 0;
		
		//Property-dependent stage
		if (option == S3E_ADOPT_BGCOLOR)
		{
			bgColor = value;
			res = 0;
		} else if (option == S3E_ADOPT_TEXTCOLOR)
		{
			textColor = value;
			res = 0;
		} else if (option == S3E_ADOPT_VISIBLE)
		{
			res = 1;
			// For example, 0 gives INVISIBLE, 5 gives VISIBLE and -1 gives GONE.
			visibility = value == 0 ? View.INVISIBLE : (value > 0 ? View.VISIBLE : View.GONE);
		} else if (option == S3E_ADOPT_PLATFORM)
		{
			// Platform can only change before init, since init already handed it to the library.
			if (adContainer == null) //not initialized
			{
				res = 1;
				if (value == S3E_ADOPT_PLATFORM_ANDROID)
				{
					PLATFORM = PLATFORM_ANDROID;
					res = 0;
				} else if (value == S3E_ADOPT_PLATFORM_AMAZON)
				{
					PLATFORM = PLATFORM_AMAZON;
					res = 0;
				}
			} else
			{
				return 1;
			}
		} else if (adContainer == null) //not initialized
		{
			Log.w(TAG, "s3eAdOptSetInt Warning: AdOptimizer is NOT initialized");
			return 1;
		}
		
		
		//Property-independent stage
		if (adContainer != null)
		{
			if (option == S3E_ADOPT_VISIBLE)
			{
				adContainer.setVisibility(visibility);
				res = 0;
			} else if (option == S3E_ADOPT_WIDTH || option == S3E_ADOPT_HEIGHT)
			{
				float newScaleValue = 1.0f;
				
				// Passing -1 restores full scale. Otherwise, with a 640 px wide container, a width
				// of 480 gives 0.75, which is accepted and applied to both axes; 160 gives 0.25,
				// which is rejected.
				if (value != S3E_ADOPT_VALUE_NOT_SET)
				{
					float fltValue = value;
					newScaleValue = (option == S3E_ADOPT_WIDTH ? 
							(fltValue / adContainerWidth) : 
							(fltValue / adContainerHeight));
				}
				
				// The negated check also rejects NaN and infinity, which a zero container size
				// would produce.
				if (!(newScaleValue >= S3E_ADOPT_MIN_SCALE && newScaleValue <= 1.0f)) //Avoid incorrect values
				{
					res = 1;
				} else
				{		
					scaleY = newScaleValue;
			        scaleX = newScaleValue;
			        setBannerPosition();
				}
			} else if (option == S3E_ADOPT_X) 
			{
				// An explicit X switches the horizontal axis to margin mode.
				halign = S3E_ADOPT_ALIGN_NONE;
				X = value;
				setBannerPosition();
			} else if (option == S3E_ADOPT_Y)
			{
				valign = S3E_ADOPT_ALIGN_NONE;
				Y = value;
				setBannerPosition();
			} else if (option == S3E_ADOPT_HALIGN)
			{
				// Accepts 0 to 3; 0 leaves no horizontal rule, because X is cleared too.
				if (value < S3E_ADOPT_ALIGN_NONE || value > S3E_ADOPT_ALIGN_CENTER)
				{
					res = 1;
				} else
				{
					X = S3E_ADOPT_VALUE_NOT_SET;
					halign = value;
					setBannerPosition();
				}
			} else if (option == S3E_ADOPT_VALIGN)
			{
				// Accepts only 0, 3, 4 and 5.
				if ((value < S3E_ADOPT_ALIGN_CENTER || value > S3E_ADOPT_ALIGN_BOTTOM) && value != S3E_ADOPT_ALIGN_NONE)
				{
					res = 1;
				} else
				{
					Y = S3E_ADOPT_VALUE_NOT_SET;
					valign = value;
					setBannerPosition();
				}
			} else if (option == S3E_ADOPT_RESET) 
			{
				// A value of 0 does nothing; any other value restores the init placement, full
				// scale and visibility, and clears both margins.
				if (value != 0)
				{
					halign = S3E_ADOPT_ALIGN_CENTER;
					if (isUpside)
			    	{
						valign = S3E_ADOPT_ALIGN_TOP;
			    	} else //DOWN
			    	{
			    		valign = S3E_ADOPT_ALIGN_BOTTOM;
			    	}
					X = Y = S3E_ADOPT_VALUE_NOT_SET;
					scaleX = scaleY = 1.0f;
					visibility = View.VISIBLE;
					adContainer.setVisibility(visibility);
					setBannerPosition();
				}
			} else if (option != S3E_ADOPT_BGCOLOR && option != S3E_ADOPT_TEXTCOLOR)
			{
				res = 1;
			}
		}
		
		return res;
	}
	
	/**
	 * The result of s3eAdOptSetIntImpl is discarded, so the caller always gets 0; queued calls run
	 * in order on the UI thread.
	 */
	public int s3eAdOptSetInt(final int option, final int value)
	{
    	LoaderActivity.m_Activity.runOnUiThread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			s3eAdOptSetIntImpl(option, value);
    		}
    	});
    	return 0;
	}

	/**
	 * Reads the static fields directly on the caller's thread. Colours and original sizes work
	 * before init; other options return -1 until then, and for any unknown option.
	 */
	public int s3eAdOptGetInt(int option)
	{
		int ret = S3E_ADOPT_VALUE_NOT_SET;
		if (option == S3E_ADOPT_BGCOLOR)
		{
			ret = bgColor;
		} else if (option == S3E_ADOPT_TEXTCOLOR)
		{
			ret = textColor;
		} else if (option == S3E_ADOPT_ORIG_WIDTH)
		{
			// Before the first layout, the original size is computed from dp, using tablet values
			// on tablets.
			if (adContainerWidth == 0)
			{	
				adContainerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
		    			(AdHandlerData.isTabletSize(LoaderActivity.m_Activity))
	    				? S3E_ADOPT_TAB_BANNER_WIDTH : S3E_ADOPT_BANNER_WIDTH, 
		    			LoaderActivity.m_Activity.getResources().getDisplayMetrics()); 
			}
			
			ret = adContainerWidth;
		} else if (option == S3E_ADOPT_ORIG_HEIGHT)
		{
			if (adContainerHeight == 0)
			{
				adContainerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
		    			(AdHandlerData.isTabletSize(LoaderActivity.m_Activity)) 
		    			? S3E_ADOPT_TAB_BANNER_HEIGHT : S3E_ADOPT_BANNER_HEIGHT, 
		    			LoaderActivity.m_Activity.getResources().getDisplayMetrics());
			}
			
			ret = adContainerHeight;
		} else if (adContainer != null) //not initialized - except colors and original size
		{
			if (option == S3E_ADOPT_VISIBLE)
			{
				// GONE reports -1.
				if (visibility == View.VISIBLE)
				{
					ret = 1;
				} else if (visibility == View.INVISIBLE) 
				{
					ret = 0;
				}
			} else if (option == S3E_ADOPT_WIDTH)
			{
				// Truncated; for example, 640 × 0.75 gives 480. Height also uses scaleX, which
				// always equals scaleY.
				ret = (int) (adContainerWidth * scaleX);
			} else if (option == S3E_ADOPT_HEIGHT)
			{
				ret = (int) (adContainerHeight * scaleX);
			} else if (option == S3E_ADOPT_X)
			{
				ret = X;
			}  else if (option == S3E_ADOPT_Y)
			{
				ret = Y;
			} else if (option == S3E_ADOPT_HALIGN)
			{
				ret = halign;
			} else if (option == S3E_ADOPT_VALIGN) 
			{
				ret = valign;
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Scale is stored on the caller's thread and applied on the UI thread. An out-of-range value
	 * is ignored but still returns 0; only a missing container or another option returns 1.
	 */
	public int s3eAdOptSetFloat(int option, float value)
	{
		int res = 1; //All errors
		if (checkInit("s3eAdOptSetFloat") && option == S3E_ADOPT_SCALE)
		{
			if (value >= S3E_ADOPT_MIN_SCALE && value <= 1.0f) //Ignore incorrect values
			{
				scaleY = value;
		        scaleX = value;
		        // The game calls from its own thread; the views are changed on the UI thread, where a
		        // removal queued before this may already have cleared the container.
		    	LoaderActivity.m_Activity.runOnUiThread(new Runnable()
		    	{
		    		@Override
		    		public void run()
		    		{
		    			if (checkInit(null))
		    				setBannerPosition();
		    		}
		    	});
			}
			res = 0;
		}
		return res;
	}
	
	/**
	 * Returns -1 when not initialized or for any option other than scale.
	 */
	public float s3eAdOptGetFloat(int option)
	{
		float ret = -1;
		if (checkInit("s3eAdOptGetFloat") && option == S3E_ADOPT_SCALE)
		{
			ret = scaleX;
		}
		return ret;
	}
	
	/**
	 * Always reports failure.
	 */
	public int s3eAdOptSetString(int option, String buffer)
	{
		//Strings are not supported
		return 1;
	}
	
	/**
	 * Returns the AID, or null before the AID callback succeeds or for any other option.
	 */
	public String s3eAdOptGetString(int option)
	{
		if (option == S3E_ADOPT_DEVICEID)
		{
			return googleAid;
		}
		return null;
	}
	
	/**
	 * Returns 0 if the container existed when called; the actual detach is queued. The static
	 * settings survive the removal.
	 */
	public int s3eAdOptRemove()
	{
		if (checkInit("s3eAdOptRemove"))
		{
	    	// Removed and cleared on the UI thread, after the UI work queued before it; a second
	    	// queued removal finds the field cleared and does nothing.
	    	LoaderActivity.m_Activity.runOnUiThread(new Runnable()
	    	{
	    		@Override
	    		public void run()
	    		{
	    			if (checkInit(null))
	    			{
	    				//Removing
	    				ViewGroup parent = (ViewGroup) adContainer.getParent();
	    				// The parent is the top-level layout that init added the container to.
	    				parent.removeView(adContainer);
	    				adContainer = null;
	    			}
	    		}
	    	});
			return 0;
		}
		return 1;
	}
	
	
  //----------------------------------------------------------
  //------------------Full Screen Ads---------------------
  //----------------------------------------------------------
	
	private boolean checkInit(String functionNameLog)
	{
		// A null name suppresses the warning; the UI-thread runnables use that form.
		boolean initialized = (adContainer != null);
		if (!initialized && functionNameLog != null)
		{
			Log.w(TAG, functionNameLog + " Warning: AdOptimizer is NOT initialized");
		}
		return initialized;
	}
	
	private boolean checkFsAdType(int fsAdType, String functionNameLog)
	{
		// Checks only the 0 to 2 range that indexes the arrays.
		boolean valid = (fsAdType <= S3E_ADOPT_FSAD_APPWALL && fsAdType >= S3E_ADOPT_FSAD_INTERSTITIAL);
		if (!valid && functionNameLog != null)
		{
			Log.w(TAG, functionNameLog + " Warning: Invalid Full Screen Ad Type ["+fsAdType+"]");
		}
		return valid;
	}
	
	/**
	 * Only asks the library to prepare or cache the ad; the arrival comes back later through the
	 * Handler, which sets the received flag.
	 */
	private void loadFullScreenAd(final int fsAdType)
	{	
		LoaderActivity.m_Activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Log.i(TAG, "loadFullScreenAd Info: Loading " + fsAdNames[fsAdType]);
				if (fsAdType == S3E_ADOPT_FSAD_INTERSTITIAL)
				{
					AdHandlerData.prepareInterstitialAd(LoaderActivity.m_Activity);
				} else if (fsAdType == S3E_ADOPT_FSAD_MOREAPPS)
				{
					AdHandlerData.cacheChartboostMoreApps(LoaderActivity.m_Activity);
				} else if (fsAdType == S3E_ADOPT_FSAD_APPWALL)
				{
					AdHandlerData.cacheStartAppWall(LoaderActivity.m_Activity);
				}
			}
		});
	}
	
	/**
	 * Clears the flag on the caller's thread before queuing the show, so a second show fails until
	 * the next arrival.
	 */
	private void displayFullScreenAd(final int fsAdType)
	{
		Log.i(TAG, "Displaying " + fsAdNames[fsAdType]);
		fsAdReceived[fsAdType] = false;
		LoaderActivity.m_Activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (fsAdType == S3E_ADOPT_FSAD_INTERSTITIAL)
				{
				    AdHandlerData.showInterstitialAd();
				} else if (fsAdType == S3E_ADOPT_FSAD_MOREAPPS)
				{
				    AdHandlerData.showChartboostMoreApps(LoaderActivity.m_Activity);
				} else if (fsAdType == S3E_ADOPT_FSAD_APPWALL)
				{
				    AdHandlerData.showStartAppWall(LoaderActivity.m_Activity);
				}
			}
		});
	}
	
	/**
	 * An invalid type reads as not received instead of indexing outside the array.
	 */
	private boolean isFullScreenAdReceived(int fsAdType)
	{
		return checkFsAdType(fsAdType, null) ? fsAdReceived[fsAdType] : false;
	}
	
	/**
	 * Returns 0 when a load was queued. Returns 1 when not initialized, when the type is invalid,
	 * or when an ad of that type is already received; in that last case nothing is requested.
	 */
	public int s3eAdOptLoadFullScreenAd(int fsAdType, int dummy)
	{
		int res = 1;
		if (checkInit("s3eAdOptLoadFullScreenAd") && checkFsAdType(fsAdType, "s3eAdOptLoadFullScreenAd"))
		{
			if (!isFullScreenAdReceived(fsAdType))
			{
				loadFullScreenAd(fsAdType);	
				res = 0;
			} else
			{
				Log.i(TAG, "s3eAdOptLoadFullScreenAd Info: " + fsAdNames[fsAdType] 
						+ " is already Loaded");
			}
		}
		return res;
	}
	
	/**
	 * Returns 0 only when a received ad was queued for display.
	 */
	public int s3eAdOptShowFullScreenAd(int fsAdType)
	{
		int res = 1;
		if (checkInit("s3eAdOptShowFullScreenAd") && checkFsAdType(fsAdType, "s3eAdOptShowFullScreenAd"))
		{
			if (isFullScreenAdReceived(fsAdType))
			{
				Log.i(TAG, "s3eAdOptShowFullScreenAd Info: " + fsAdNames[fsAdType] 
						+ " is Loaded - displaying");
				displayFullScreenAd(fsAdType);	
				res = 0;
			} else
			{
				Log.w(TAG, "s3eAdOptShowFullScreenAd Warning: " + fsAdNames[fsAdType] 
						+ " is NOT Loaded");
			}
		}
		return res;
	}
	

    /**
     * Native methods implemented outside the JVM; the event handlers call them on the Handler's
     * thread with the type index 0 to 2.
     */
    private static native void native_AdArrivedCallback(int fsAdType);
    private static native void native_AdDismissedCallback(int fsAdType);
    private static native void native_AdActivatedCallback(int fsAdType);

}
