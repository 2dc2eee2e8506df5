package com.ixtalio.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IxtaLioSDKImp {
	private static final String LOG_TAG = IxtaLioSDKImp.class
			.getSimpleName();
	private AdInterstitialListener mAdInterstitialListener;
	private IxtaLioListener mIxtaLioListener;
	private static Handler handler;
	private static InitBaseRunnableTask initBaseRunnableTask;
	private int logLevel;
	private String overrideConfigUrl = "";
	private String overridePlacementId = "";
	private static final String MIN_OS_VERSION = "4.1";
	private static boolean didTheUserCallInit = false;

	private static UsageTaskRequest usageRequest;
	private static ConfigurationTaskRequest configurationRequest;
	private static AppListUsageTaskRequest appListUsageTaskRequest;

	/**
	 * The flag is static, so a second call from any instance returns here. It is set before any
	 * work, so a failure further down still counts as initialized.
	 */
	void init(final Context context) {
		if (didTheUserCallInit) {
			UtilsLogger.i(LOG_TAG, "Init alerady called");
			return;
		}

		didTheUserCallInit = true;
		UtilsLogger.i(LOG_TAG, "Init start");
		readOverrideFile();

		// For Unity the factory is set up at once, but the rest of init is posted to the main
		// looper so it runs on the main thread.
		if (GlobalDef.ORIGIN_VALUE.equals("unity")) {
			SingletonFactory.instance().init(context);
			handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					initWithoutThread(context);

				}
			});
		} else {
			initWithoutThread(context);

		}

	}

	/**
	 * Chain order is init task, configuration, init usage, then the app list usage. When Google
	 * Play services are missing, only the usage report is sent and configuration is skipped.
	 */
	private void initWithoutThread(Context context) {
		SessionManager sessionManager = SingletonFactory.instance().getManager(
				SessionManager.class);
		// Without an initialized session a new init task heads the chain
		if (sessionManager == null
				|| (sessionManager.getInitState() == EnumInitState.NOT_INIT)) {
			// Stored in a static field, so it can outlive this call and is reused as the chain
			// head below.
			initBaseRunnableTask = new InitBaseRunnableTask(context);
		}

		// check that we have google play services:
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		if (status != ConnectionResult.SUCCESS) {
			// Just do usage. Don't do config.
			Log.d("IxtaLioSDK",
					"In init Google services are not available");
			usageRequest = new InitUsageTaskRequest();
			usageRequest.addData("sdk_state",
					"Google services are not available");
			if ((sessionManager == null)
					|| (sessionManager.getInitState() == EnumInitState.NOT_INIT)) {
				initBaseRunnableTask.setNextChain(usageRequest);
				initBaseRunnableTask.execute();
			} else {
				usageRequest.execute();
			}
		} else {
			// Check the device's OS
			if (!aboveMinOS()) {
				sendOldOsUsage(context);
			} else {
				configurationRequest = new ConfigurationTaskRequest(
						overrideConfigUrl);

				// A partial app list is still sent; the result flag tells the receiver whether
				// building the JSON failed.
				usageRequest = new InitUsageTaskRequest();
				JSONArray appList = new JSONArray();
				// get list of apps installed in the device
				boolean result = getInstalledApps(context, appList);
				appListUsageTaskRequest = new AppListUsageTaskRequest();
				appListUsageTaskRequest.addAppList(appList, result);

				// When an init task exists it must run first, so configuration hangs off it.
				// Otherwise configuration heads the chain itself.
				if (initBaseRunnableTask != null) {// chain all classes and run
					// it
					initBaseRunnableTask.setNextChain(configurationRequest);
					configurationRequest.setNextChain(usageRequest);
					usageRequest.setNextChain(appListUsageTaskRequest);
					initBaseRunnableTask.execute();
				} else {
					configurationRequest.setNextChain(usageRequest);
					usageRequest.setNextChain(appListUsageTaskRequest);
					configurationRequest.execute();
				}

				UtilsLogger.i(LOG_TAG, "exit Init");
			}
		}

	}

	public void getInterstitial(final Context context,
			final String placementID, IxtaLioListener ixtaLioListener) {
		UtilsLogger.i(LOG_TAG, "GetInterstitial start");
		mIxtaLioListener = ixtaLioListener;
		if (GlobalDef.ORIGIN_VALUE.equals("unity")) {
			Log.d("IxtaLioSDK",
					"In getInterstitial for Unity app");
			// The runnable reads mIxtaLioListener when it runs, so a later call made before it
			// runs replaces the listener used here.
			handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					getWithoutThread(context, placementID, mIxtaLioListener);

				}
			});
		} else {
			Log.d("IxtaLioSDK", "In getInterstitial for native app");
			getWithoutThread(context, placementID, mIxtaLioListener);
		}
	}

	private void getWithoutThread(Context context, String placementId,
			IxtaLioListener ixtaLioListener) {
		// check the device's OS:
		if (!aboveMinOS()) {
			sendOldOsUsage(context);
		} else {
			// A non-empty override replaces whatever placement the caller passed.
			if (overridePlacementId.length() > 0) {
				placementId = overridePlacementId;
			}
			SessionManager sessionManager = SingletonFactory.instance()
					.getManager(SessionManager.class);
			if ((sessionManager == null)
					|| (sessionManager.getInitState() == EnumInitState.NOT_INIT)) {
				UtilsLogger
						.e(LOG_TAG, "Init is not called. send error usage and return");
				// No session exists yet, so a fresh init task is built just to carry the "no_init"
				// usage report.
				InitBaseRunnableTask initBaseRunnableTask = new InitBaseRunnableTask(
						context);

				GetAdUsageTaskRequest usageTaskRequest = new GetAdUsageTaskRequest();

				usageTaskRequest.addGetAdResults(placementId,
						EnumResult.ERROR.getName(), "no_init",
						GlobalDef.VALUE_NO_HTTP_CODE, 0);
				initBaseRunnableTask.setNextChain(usageTaskRequest);
				initBaseRunnableTask.execute();
				return;
			}

			// check that the user called Init() before:
			if (!didTheUserCallInit) {
				GetAdUsageTaskRequest usageTaskRequest = new GetAdUsageTaskRequest();
				usageTaskRequest.addGetAdResults(placementId,
						EnumResult.ERROR.getName(), "no_init",
						GlobalDef.VALUE_NO_HTTP_CODE, 0);
				usageTaskRequest.execute();
			} else {
				sessionManager.setmIxtaLioListener(mIxtaLioListener);

				GetAdUsageTaskRequest usageTaskRequest = new GetAdUsageTaskRequest();
				// first check that the placement doesn't already exists:
				if (!sessionManager.isPlacementAdExists(placementId)) {
					GetAdTask getAdTask = new GetAdTask(placementId,
							ixtaLioListener);
					getAdTask.setNextChain(usageTaskRequest);
					getAdTask.execute();
				} else {

					usageTaskRequest.addGetAdResults(placementId,
							EnumResult.OK.getName(),
							"already_fetch",
							GlobalDef.VALUE_NO_HTTP_CODE,
							sessionManager.getCurrAdRequestId());
					usageTaskRequest.execute();
				}
				UtilsLogger.i(LOG_TAG, "GetInterstitial end");
			}
		}
	}

	/**
	 * Checks run in a fixed order, and each failure sends its own usage report and returns its own
	 * code. The order is OS version, session initialized, init called, SDK enabled, placement
	 * requested, ad loaded in its web view, then network available.
	 */
	public EnumIxtaLioReturnValues showInterstitial(String placementId) {
		UtilsLogger.i(LOG_TAG, "ShowInterstitial start");

		if (overridePlacementId.length() > 0) {
			placementId = overridePlacementId;
		}

		// First check OS version
		if (!aboveMinOS()) {
			// No context is at hand here; sendOldOsUsage resolves one by reflection when given
			// null.
			sendOldOsUsage(null);
			return EnumIxtaLioReturnValues.SDK_STATE_DISABLE;
		}

		SessionManager sessionManager = SingletonFactory.instance().getManager(
				SessionManager.class);

		if ((sessionManager == null)
				|| (sessionManager.getInitState() == EnumInitState.NOT_INIT)) {
			UtilsLogger.e(LOG_TAG, "Init is not called");
			Context tempContext;
			// Without an initialized session there is no stored context, so the application
			// context is fetched through reflection. If that fails, no report is sent.
			try {
				Application app = getApplicationUsingReflection();
				tempContext = app.getApplicationContext();
			} catch (Exception e) {
				e.printStackTrace();
				return EnumIxtaLioReturnValues.NO_INIT_CALL_ERROR;
			}

			InitBaseRunnableTask initBaseRunnableTask = new InitBaseRunnableTask(
					tempContext);
			UsageTaskRequest usageTaskRequest = new ShowAdUsageTaskRequest();
			usageTaskRequest.addData("result", "error");
			usageTaskRequest.addData("result_desc",
					"ShowInterstitial was called without a proper init");
			usageTaskRequest.addData("placement_id", placementId);
			initBaseRunnableTask.setNextChain(usageTaskRequest);
			initBaseRunnableTask.execute();
			return EnumIxtaLioReturnValues.NO_INIT_CALL_ERROR;
		}

		// check that the user called Init() before:
		if (!didTheUserCallInit) {
			UsageTaskRequest usageTaskRequest = new ShowAdUsageTaskRequest();
			usageTaskRequest.addData("result", "error");
			usageTaskRequest.addData("result_desc",
					"ShowInterstitial was called without a proper init");
			usageTaskRequest.addData("placement_id", placementId);
			usageTaskRequest.execute();
			return EnumIxtaLioReturnValues.NO_INIT_CALL_ERROR;
		}

		// Check sdk state
		ConfigurationManager configurationManager = SingletonFactory.instance()
				.getManager(ConfigurationManager.class);
		if (configurationManager.getSdkState() != EnumSdkState.SDK_STATE_ENABLE) {
			UtilsLogger.e(LOG_TAG, "sdk state is disable");
			UsageTaskRequest usageTaskRequest = new ShowAdUsageTaskRequest();
			usageTaskRequest.addData("result", "error");
			usageTaskRequest.addData("result_desc",
					"SDK State is disabled");
			usageTaskRequest.addData("placement_id", placementId);
			usageTaskRequest.execute();
			return EnumIxtaLioReturnValues.SDK_STATE_DISABLE;
		}

		// Check here getInterstitial was called before with this placementId:
		GetAdTask getAdTask = sessionManager.getAdTask(placementId);
		if (getAdTask == null) {
			UtilsLogger
					.e(LOG_TAG, "the placement doesn't exists. Call GetInterstitial");
			UsageTaskRequest usageTaskRequest = new ShowAdUsageTaskRequest();
			usageTaskRequest.addData("result", "error");
			usageTaskRequest.addData("result_desc",
					"ShowInterstitial was called without a proper getInterstitial");
			usageTaskRequest.addData("placement_id", placementId);
			usageTaskRequest.execute();

			return EnumIxtaLioReturnValues.PLACEMENT_ID_WAS_NOT_PREPARED;
		}

		// check here if we succeeded to fetch the ad:
		AdData adData = sessionManager.getAdData(placementId);
		AdManager adManager = SingletonFactory.instance().getManager(
				AdManager.class);
		WebViewForAd webViewForAd = adManager.getWebView(placementId);
		// The ad counts as ready only when the ad data exists and its web view reports itself
		// loaded.
		if ((adData == null) || (webViewForAd == null)
				|| !webViewForAd.isbIsLoaded()) {
			UtilsLogger.e(LOG_TAG, "Ad data wasn't found");
			UsageTaskRequest usageTaskRequest = new ShowAdUsageTaskRequest();
			usageTaskRequest.addData("result", "error");
			usageTaskRequest
					.addData("result_desc", "show_timeout");
			usageTaskRequest.execute();
			return EnumIxtaLioReturnValues.AD_DATA_NOT_FOUND;
		}

		// else we have data for this placement and we can show the ad
		try {
			ModelNetworkAndConnectionData modelNetworkAndConnectionData = SingletonFactory
					.instance()
					.getManager(ModelNetworkAndConnectionData.class);
			if (modelNetworkAndConnectionData.isNetworkAvailable()) {

				Intent adWebView = new Intent(sessionManager.getContext(),
						AdInterstitialActivity.class);
				// Starting an activity from a context that is not an Activity requires a new task.
				adWebView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mAdInterstitialListener = new AdInterstitialListener(
						placementId);
				adWebView.putExtra(AdListener.class.getSimpleName(),
						mAdInterstitialListener);
				adWebView.putExtra(
						"interstitial.orientation",
						SingletonFactory
								.instance()
								.getManager(ModelApplicationData.class)
								.getCurrentOrientationAsString());
				adWebView.putExtra("interstitial.image_url",
						adData.getCreativeUrl());
				adWebView.putExtra("interstitial.click_url",
						adData.getClickUrl());
				adWebView.putExtra("placementid",
						placementId);

				sessionManager.getContext().startActivity(adWebView);

			} else {
				UsageTaskRequest usageTaskRequest = new ShowAdUsageTaskRequest();
				usageTaskRequest.addData("result", "error");
				usageTaskRequest.addData("result_desc", "network_unavailable");
				usageTaskRequest.addData("placement_id", placementId);
				usageTaskRequest.execute();
				return EnumIxtaLioReturnValues.NETWORK_UNAVAILABLE;
			}
		} catch (Exception e) {
			UtilsLogger.i(LOG_TAG, "ShowInterstitial exception " + e.getMessage());
			UsageTaskRequest usageTaskRequest = new ShowAdUsageTaskRequest();
			usageTaskRequest.addData("result", "error");
			usageTaskRequest.addData("result_desc",
					"exception in webview " + e.getMessage());
			usageTaskRequest.addData("placement_id", placementId);
			usageTaskRequest.execute();
			return EnumIxtaLioReturnValues.SDK_ERROR;
		}

		UtilsLogger.i(LOG_TAG, "ShowInterstitial end");
		return EnumIxtaLioReturnValues.SUCCESS;
	}

	public void setLogLevel(int logLevel) {
		
		// Zero turns release logging off; any other value turns it on.
		if (logLevel == 0) {
			UtilsLogger.setEnable_logs_in_release(false);
		} else {
			UtilsLogger.setEnable_logs_in_release(true);
		}
		this.logLevel = logLevel;
		UtilsLogger.setLogLevel(logLevel);
	}

	// return true if above min OS , else return false
	private boolean aboveMinOS() {
		// Compared part by part as numbers ("15" is above "4.1"); a part that is no number counts as 0.
		String[] osParts = UtilsData.getOSVersion().split("\\.");
		String[] minParts = MIN_OS_VERSION.split("\\.");
		for (int i = 0; i < minParts.length; i++) {
			int osPart = (i < osParts.length && UtilsFormat.isValidNumber(Integer.class, osParts[i])) ? Integer.parseInt(osParts[i]) : 0;
			if (osPart != Integer.parseInt(minParts[i])) {
				return osPart > Integer.parseInt(minParts[i]);
			}
		}
		return true;
	}

	/**
	 * currentApplication is static, so it is invoked with a null receiver. Any reflection failure
	 * is thrown to the caller.
	 */
	private static Application getApplicationUsingReflection() throws Exception {
		return (Application) Class.forName("android.app.ActivityThread")
				.getMethod("currentApplication").invoke(null, (Object[]) null);
	}

	private void sendOldOsUsage(Context context) {
		// With a null context and no application reachable by reflection, nothing is reported.
		if (context == null) {
			try {
				Application app = getApplicationUsingReflection();
				context = app.getApplicationContext();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		SessionManager sessionManager = SingletonFactory.instance().getManager(
				SessionManager.class);
		// Without an initialized session a new init task heads the chain
		if (sessionManager == null
				|| (sessionManager.getInitState() == EnumInitState.NOT_INIT)) {
			initBaseRunnableTask = new InitBaseRunnableTask(context);
		}
		// Just do usage. Don't do config.
		usageRequest = new InitUsageTaskRequest();
		usageRequest.addData("sdk_state", "old_os");
		if ((sessionManager == null)
				|| (sessionManager.getInitState() == EnumInitState.NOT_INIT)) {
			initBaseRunnableTask.setNextChain(usageRequest);
			initBaseRunnableTask.execute();
		} else {
			usageRequest.execute();
		}
	}

	/**
	 * Entries are separated by ';' and written as key=value. Any exception, such as a missing file
	 * or an entry without '=', stops the loop, and overrides read before it are kept.
	 */
	private void readOverrideFile() {
		try {
			File myFile = new File("/sdcard/fuel.txt");
			FileInputStream fIn = new FileInputStream(myFile);
			String[] vars = UtilsGeneral.readFileToString(fIn).split(";");

			for (int x = 0; x < vars.length; x++) {
				String[] oneVar = vars[x].split("=");
				if (oneVar[0].trim().equals("configurl")) {
					overrideConfigUrl = oneVar[1];
				} else if (oneVar[0].trim().equals("placementid")) {
					overridePlacementId = oneVar[1];
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// get all installed apps and put them in the jsonArray given
	private boolean getInstalledApps(final Context context,
			final JSONArray appList) {

		// Only non-system packages are counted, and at most 2000 are added. Returns false only
		// when a JSONException occurs; entries already added stay in appList.
		int totalNum = 0;
		boolean result = true;
		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packs = pm.getInstalledPackages(0);
			for (int i = 0; i < packs.size(); i++) {
				PackageInfo p = packs.get(i);
				if (isSystemPackage(p)) {
					continue;
				}
				totalNum++;
				Log.d("IxtaLioSDK", "Installed package :"
						+ p.packageName);
				JSONObject app = new JSONObject();
				app.put("id", p.packageName);
				appList.put(app);
				if (totalNum >= GlobalDef.TOTAL_ALLOWED_APP_LIST) {
					break;
				}
			}
			Log.d("IxtaLioSDK", "Total Num of apps :" + totalNum);

		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}

		return result;

	}

	private boolean isSystemPackage(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? true
				: false;
	}
}
