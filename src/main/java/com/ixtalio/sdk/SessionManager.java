/*
 * Holds the state shared across one SDK session: the init state, the app's listener, the latest
 * AdData and GetAdTask for each placement id, and a counter for ad request ids. Placement lookups
 * with a null id return null without touching the maps.
 */
package com.ixtalio.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class SessionManager {

	private static final String LOG_TAG = SessionManager.class.getSimpleName();

	/**
	 * Created once when the class loads, so every event from the same process reports the same
	 * session id.
	 */
	public static final UUID sessionID = UUID.randomUUID();

	public Integer mAdRequestId = 0;

	private Context mContext;
	/**
	 * Volatile so a state written on one thread is visible to readers on other threads.
	 */
	private volatile EnumInitState mInitState;
	private IxtaLioListener mIxtaLioListener;
	private Map<String, AdData> mPlacementIdAdDataMap;
	private Map<String, GetAdTask> mPlacementIdAdTaskMap;

	public SessionManager(Context context) {
		this.mContext = context;
		this.mInitState = EnumInitState.NOT_INIT;
		this.mPlacementIdAdDataMap = new HashMap<>();
		this.mPlacementIdAdTaskMap = new HashMap<>();
	}

	public Context getContext() {
		return mContext;
	}

	public void updateInitState(EnumInitState initState) {
		this.mInitState = initState;
	}

	public EnumInitState getInitState() {
		return mInitState;
	}

	public boolean isPlacementAdExists(String id) {
		return getAdData(id) != null;
	}

	public IxtaLioListener getmIxtaLioListener() {
		return mIxtaLioListener;
	}

	public void setmIxtaLioListener(IxtaLioListener mIxtaLioListener) {
		this.mIxtaLioListener = mIxtaLioListener;
	}

	public AdData getAdData(String id){
		AdData lastAdData = null;

		if (id != null){
			lastAdData = this.mPlacementIdAdDataMap.get(id);
		}

		return lastAdData;
	}

	public void updateAdData(String id, AdData adData){
		this.mPlacementIdAdDataMap.put(id, adData);
	}

	public GetAdTask getAdTask(String id) {
		GetAdTask activeAdTask = null;

		if (id != null){
			activeAdTask = this.mPlacementIdAdTaskMap.get(id);
		}

		return activeAdTask;
	}

	public void updateAdTask(String id, GetAdTask adTask) {
		this.mPlacementIdAdTaskMap.put(id, adTask);
	}

	/**
	 * Drops both the stored ad and its task, so isPlacementAdExists becomes false for that id.
	 */
	public void removePlacementIdFromMaps(String id){
		this.mPlacementIdAdDataMap.remove(id);
		this.mPlacementIdAdTaskMap.remove(id);
	}

	// Ad Request ID
	public Integer getNextAdRequestId(){
		// Pre-increment: the first call returns 1 and the next returns 2. getCurrAdRequestId
		// returns the last value handed out, or 0 before any.
		this.mAdRequestId = this.mAdRequestId + 1;
		return this.mAdRequestId;
	}

	public Integer getCurrAdRequestId(){
		return this.mAdRequestId;
	}

}
