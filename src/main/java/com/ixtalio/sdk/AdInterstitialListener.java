/*
 * Turns interstitial events into usage reports and host notifications for one placement. A show or
 * an error releases the placement in SessionManager and sends a show-usage report. A close or a
 * click sends a close-usage report and then tells the host app the reason. That goes through a
 * Unity message when the origin is unity and a listener object name is set, and otherwise through
 * the session's IxtaLioListener. None of the methods reads the data maps the activity passes in.
 */
package com.ixtalio.sdk;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class AdInterstitialListener implements AdListener {
    private static final String LOG_TAG = AdInterstitialListener.class.getSimpleName();
    
    // Set at construction time
    private String mPlacementId = null;
    
    /**
     * @param placementID as String to associate this listener object
     */
    AdInterstitialListener(String placementID) {
    	// The id is kept so that a show or an error can release this placement, and so the show
    	// report can name it.
    	mPlacementId = placementID;    	
    }

	@Override
	public void onAdShow(Map<String, Object> data) {
        
        //Handling releases
        SessionManager sessionManager = SingletonFactory.instance().getManager(SessionManager.class);
        if (sessionManager != null) {
        	// The release happens on a show as well as on an error, so the placement is released
        	// whether or not the ad displays.
        	sessionManager.removePlacementIdFromMaps(mPlacementId);
        }
        
        UsageTaskRequest usageTaskRequest = new ShowAdUsageTaskRequest();
        usageTaskRequest.addData("placement_id", mPlacementId);
        usageTaskRequest.addData("result", "ok");
        usageTaskRequest.addData("result_desc", "none");        
        usageTaskRequest.execute();
     }

	@Override
	public void onAdClosed(Map<String, Object> data, boolean isAutomatically) {
	    // The same reason string goes into the usage report and the host notice.
	    String reason = isAutomatically ? "timeout" : "user_close";
        UsageTaskRequest usageTaskRequest = new AdCloseUsageTaskRequest();
        usageTaskRequest.addData("result", "ok");
        usageTaskRequest.addData("result_desc", reason);
        usageTaskRequest.execute();
        
        SessionManager sessionManager = SingletonFactory.instance().getManager(
        		SessionManager.class);
        if (sessionManager != null) {
            IxtaLioListener ixtaLioListener = sessionManager.getmIxtaLioListener();
        
            // Only one host path is used. Unity wins whenever its two conditions hold, even if an
            // IxtaLioListener is also set.
            if(GlobalDef.ORIGIN_VALUE.equals("unity") &&  ( ! GlobalDef.UNITY_OBJ_LISTENER.equals(""))) {
            	Log.d("IxtaLioSDK", "Notify Unity host App about ad Closed");
            	UnityPlayer.UnitySendMessage(GlobalDef.UNITY_OBJ_LISTENER, "NotifyMeAdClosed", reason);
            } else if (ixtaLioListener != null) {
                ixtaLioListener.onAdClosed(reason);
            }           
        }
	}

	@Override
	public void onAdClicked(Map<String, Object> data) {
        // A click is reported as a close: the report says user_click and the host receives click
        // as the close reason.
        UsageTaskRequest usageTaskRequest = new AdCloseUsageTaskRequest();
        usageTaskRequest.addData("result", "ok");
        usageTaskRequest.addData("result_desc", "user_click");
        usageTaskRequest.execute();        
        
        SessionManager sessionManager = SingletonFactory.instance().getManager(SessionManager.class);
        if (sessionManager != null) {
            IxtaLioListener ixtaLioListener = sessionManager.getmIxtaLioListener();
            
            if(GlobalDef.ORIGIN_VALUE.equals("unity") &&  ( ! GlobalDef.UNITY_OBJ_LISTENER.equals("")) ){
            	Log.d("IxtaLioSDK", "Notify Unity host App about ad Closed with click");
            	UnityPlayer.UnitySendMessage(GlobalDef.UNITY_OBJ_LISTENER, "NotifyMeAdClosed", "click");
            } else if (ixtaLioListener != null) {
                ixtaLioListener.onAdClosed("click");
            }            
        }
	}

	@Override
	public void onAdError(Map<String, Object> data) {
        //Handling releases
        SessionManager sessionManager = SingletonFactory.instance().getManager(SessionManager.class);
        if (sessionManager != null) {
        	sessionManager.removePlacementIdFromMaps(mPlacementId);
        }
        // This uses the same report type as a successful show but with result error.
        UsageTaskRequest usageTaskRequest = new ShowAdUsageTaskRequest();
        usageTaskRequest.addData("result", "error");
        usageTaskRequest.addData("result_desc", "none");        
        usageTaskRequest.execute();
	}
}
