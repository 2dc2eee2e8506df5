/*
 * Holds the ad HTML template, read once from the app assets, and a registry mapping each placement
 * id to its prepared web view wrapper. The interstitial activity looks its wrapper up in this
 * registry when it opens.
 */
package com.ixtalio.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class AdManager {

  private static final String LOG_TAG = AdManager.class.getSimpleName();
  private Context mContext;
  private String htmlFileToLoad;      
  private Map<String, WebViewForAd> mPlacementIdWebViewMap;	
  
  
public AdManager (Context context) {

	this.mContext = context ;	
	mPlacementIdWebViewMap = new HashMap<String, WebViewForAd>();    
	
	String adAssetFileName = "AdImageInterstitial.html";    
    try {
        final InputStream inputStream = mContext.getAssets().open(adAssetFileName );
        htmlFileToLoad = UtilsGeneral.readFileToString(inputStream);
        
    } catch (IOException e) {
        // A failed read is only printed, so getHtmlFileToLoad then returns null.
        e.printStackTrace();
    }

}
  
public Context getContext() {
	return mContext;	
}

public boolean isPlacementWebViewExists(String placementId) {	
	return (getWebView(placementId) != null); 	
}

public WebViewForAd getWebView(String placementId) {	
	WebViewForAd webViewForAd = null ;
	// A null id returns null without touching the map, and an unknown id also returns null;
	// isPlacementWebViewExists relies on both.
	if (null != placementId) {
		webViewForAd  = mPlacementIdWebViewMap.get(placementId); 	
	}	
	return webViewForAd;
}

public void updateWebView(String placementId, WebViewForAd webViewForAd) {
	// A second put for the same id replaces the earlier wrapper.
	mPlacementIdWebViewMap.put(placementId, webViewForAd);
}

public void removeWebViewFromMaps (String placementId) {

		mPlacementIdWebViewMap.remove(placementId);
}


public String getHtmlFileToLoad() {
	return htmlFileToLoad;
}



}
