/*
 * Holds the SDK's remote configuration: a version, three endpoints, a check interval in minutes
 * and an enabled or disabled state. The constructor fills in built-in defaults. setAll replaces
 * every field from a JSON document and, if any key is missing or has the wrong type, resets all
 * fields to the defaults together. The version is what ConfigurationTaskRequest sends as its etag.
 */
package com.ixtalio.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigurationManager {
	private static final String JSON_KEY_VERSION = "version";
	private static final String JSON_KEY_CONFIG_EP = "config_ep";
	private static final String JSON_KEY_AD_SERVING_EP = "ad_serving_ep";
	private static final String JSON_KEY_USER_EVENT_BUCKET = "streamesh_user_event_ep";
	private static final String JSON_KEY_CHECK_CONFIG_INTERVAL = "check_config_interval_min";
	private static final String JSON_KEY_SDK_STATE = "sdk_state";

	/**
	 * The type is fixed at compile time, so initDefaults always takes the PRODUCTION branch.
	 */
	private static final EnumConfigurationType mConfigurationType = EnumConfigurationType.PRODUCTION;
	private static final String LOG_TAG = ConfigurationTaskRequest.class.getSimpleName();

	private String mVersion;
	private String mConfigEP;
	private String mAdServingEP;
	private String mUserEventBucket;
	private Integer mCheckConfigIntervalInMin;
	private EnumSdkState mSdkState;
	

  ConfigurationManager() {

	  initDefaults();
  }

  /*
   * sets configuration all together
   * on error restores the defaults and returns false
   */  
  public boolean setAll(String data) {
		try {
			// Null or empty data leaves the current values unchanged and still returns true.
			if ( ! TextUtils.isEmpty(data)) {
			
				JSONObject jsonObject = new JSONObject(data);		
			    mVersion = jsonObject.getString(JSON_KEY_VERSION);
				mConfigEP = jsonObject.getString(JSON_KEY_CONFIG_EP); 
				mAdServingEP = jsonObject.getString(JSON_KEY_AD_SERVING_EP);
				mUserEventBucket  = jsonObject.getString(JSON_KEY_USER_EVENT_BUCKET );
				mCheckConfigIntervalInMin  = jsonObject.getInt(JSON_KEY_CHECK_CONFIG_INTERVAL); 
				// Any nonzero state enables the SDK, not just 1; for example, 2 reads as enabled.
				mSdkState = (jsonObject.getInt(JSON_KEY_SDK_STATE) == 0) ? EnumSdkState.SDK_STATE_DISABLE : EnumSdkState.SDK_STATE_ENABLE;
				// Each endpoint is made to end with a slash, so a value like abc becomes abc/, and
				// one that already ends with a slash is kept as it is.
				if  (! mConfigEP.endsWith("/")) {
					mConfigEP = mConfigEP.concat("/"); 
				}
				if  (! mAdServingEP.endsWith("/")) {
					mAdServingEP = mAdServingEP.concat("/");
				}
				if  (! mUserEventBucket.endsWith("/")) {
					mUserEventBucket = mUserEventBucket.concat("/");
				}
				
				StringBuilder log = new StringBuilder();						
				log.append("New Configuration values. version: "); 
				log.append(mVersion);
				log.append(",  ConfigEP: ");
				log.append(mConfigEP);
				log.append(", AdServingEP:");
				log.append(mAdServingEP);
				log.append(" ,UserEventBucket: ");
				log.append(mUserEventBucket);
				log.append(" , CheckConfigIntervalInMin: ");
				log.append(mCheckConfigIntervalInMin);
				log.append("SdkState: ");
				log.append(mSdkState.getName());
				UtilsLogger.d(LOG_TAG, log.toString());
				
			}
			return true;
		} catch (JSONException e) {
			  UtilsLogger.e(LOG_TAG, "fail parsing configuration data" );
			  // Fields assigned before the failing key are discarded here, because every field is
			  // reset together.
			  initDefaults();
			  return false;
		} 
	}
	
  	public String getVersion() { return mVersion;}
  	public String getConfigEP() { return mConfigEP;}
  	public String getAdServingEP() { return mAdServingEP; }
  	public String getUserEventBucket() { return mUserEventBucket; };  
  	public Integer getCheckConfigIntervalInMin() { return mCheckConfigIntervalInMin; }
  	public EnumSdkState getSdkState() { return mSdkState; }
    
  	private void initDefaults() {
  		
  		// Each branch sets all six fields. The default user event values carry no trailing slash,
  		// unlike values set through setAll.
  		switch (mConfigurationType)  {
		case DEV:
			mVersion = "0.5";
			mConfigEP = "https://dev-sdk-config.vendor.example/";
			mAdServingEP = "https://dev-sdk-ad-serving.vendor.example/";
			mUserEventBucket = "https://dev-user-events.events.example/v2.0";
			mCheckConfigIntervalInMin = 60;
			mSdkState = EnumSdkState.SDK_STATE_ENABLE;
			break;
		case QA:
			mVersion = "0.5";
			mConfigEP = "https://qa-sdk-config.vendor.example/";
			mAdServingEP = " https://qa-sdk-ad-serving.vendor.example/";
			mUserEventBucket = "https://qa-user-events.events.example/v2.0";
			mCheckConfigIntervalInMin = 60;
			mSdkState = EnumSdkState.SDK_STATE_ENABLE;
			break;
		case PRODUCTION:
		default:
			mVersion = "0.5";
			mConfigEP = "https://sdk-config.vendor.example/";
			mAdServingEP = "https://sdk-ad-serving.vendor.example/";
			mUserEventBucket = "https://user-events.events.example/v2.0";
			mCheckConfigIntervalInMin = 360;
			mSdkState = EnumSdkState.SDK_STATE_ENABLE;
			break;  		
  		}   
  	}
}
