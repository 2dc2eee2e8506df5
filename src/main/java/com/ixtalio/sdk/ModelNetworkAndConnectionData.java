package com.ixtalio.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;

/**
 * Seeded once from UtilsData, then updated by connectivity broadcasts through the listener
 * callbacks. Wifi connected and roaming are stored as 1/0 ints, the rest as booleans.
 */
class ModelNetworkAndConnectionData implements
		NetworkStateReceiver.NetworkStateReceiverListener {
	private static final String LOG_TAG = ModelNetworkAndConnectionData.class
			.getSimpleName();
	private String mOperator;
	private String mMCC;
	private String mMNC;
	private String mCurrentConnection;
	private boolean mIsWifiAvailable;
	private int mIsWifiConnected;
	private boolean mIsMobileAvailable;
	private boolean mIsMobileConnected;
	private boolean mIsNetworkAvailable;
	private int mIsRoaming;
	private String mMACAddress;

	private NetworkStateReceiver networkStateReceiver;

	public String getOperator() {
		return mOperator;
	}

	public String getMCC() {
		return mMCC;
	}

	public String getMNC() {
		return mMNC;
	}

	public String getCurrentConnection() {
		return mCurrentConnection;
	}

	public boolean isWifiAvailable() {
		return mIsWifiAvailable;
	}

	public int isWifiConnected() {
		return mIsWifiConnected;
	}

	public boolean isMobileAvailable() {
		return mIsMobileAvailable;
	}

	public boolean isMobileConnected() {
		return mIsMobileConnected;
	}

	public boolean isNetworkAvailable() {
		return mIsNetworkAvailable;
	}

	public int isRoaming() {
		return mIsRoaming;
	}

	public String getMACAddress() {
		return mMACAddress;
	}

	public ModelNetworkAndConnectionData(Context context) {
		// Fields are filled before the receiver is registered, so they hold values before the
		// first broadcast arrives.
		init(context);
		networkStateReceiver = new NetworkStateReceiver();
		networkStateReceiver.addListener(this);
		context.registerReceiver(networkStateReceiver, new IntentFilter(
				android.net.ConnectivityManager.CONNECTIVITY_ACTION));

	}

	private void init(Context context) {
		mOperator = UtilsData.getNetworkOperatorName(context);
		mMCC = UtilsData.getMCC(context);
		mMNC = UtilsData.getMNC(context);
		mCurrentConnection = UtilsData.getCurrentConnection(context);
		mIsWifiAvailable = UtilsData.isWifiAvailable(context);
		mIsWifiConnected = (UtilsData.isWifiConnected(context) ? 1 : 0);
		mIsMobileAvailable = UtilsData.isMobileAvailable(context);
		mIsMobileConnected = UtilsData.isMobileConnected(context);
		mIsRoaming = (UtilsData.isRoaming(context) ? 1 : 0);
		mMACAddress = UtilsData.getMACAddress(context);
		// Availability is derived from wifi or mobile being available, not from either being
		// connected.
		if (!mIsWifiAvailable && !mIsMobileAvailable) {
			mIsNetworkAvailable = false;
		} else {
			mIsNetworkAvailable = true;
		}

	}

	public void updateData() {
		SessionManager sessionManager = SingletonFactory.instance().getManager(
				SessionManager.class);
		// Without a session manager there is no context to read from, so the data stays unchanged.
		if (sessionManager != null) {
			init(sessionManager.getContext());
		}
	}

	@Override
	public void networkAvailable(NetworkInfo ni) {

		if (ni != null) {

			// Type names are matched case-insensitively. Any other network type leaves all
			// per-type fields unchanged.
			if (ni.getTypeName().equalsIgnoreCase("mobile")) {
				if (ni.getState() == NetworkInfo.State.CONNECTED) {
					mIsMobileConnected = true;
				} else {
					mIsMobileConnected = false;
				}
				mIsMobileAvailable = ni.isAvailable();
			} else if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				if (ni.getState() == NetworkInfo.State.CONNECTED) {
					mIsWifiConnected = 1;
				} else {
					mIsWifiConnected = 0;
				}
				mIsWifiAvailable = ni.isAvailable();
			}
		}

		// Set to true for every callback, including one with a null NetworkInfo.
		mIsNetworkAvailable = true;
	}

	@Override
	public void networkUnavailable() {
		// Connected flags are left as they were; only availability is cleared.
		mIsMobileAvailable = false;
		mIsWifiAvailable = false;
		mIsNetworkAvailable = false;
	}

	/**
	 * Same per-type update as networkAvailable, but mIsNetworkAvailable is left untouched.
	 */
	public void updateConnectivity(NetworkInfo ni) {
		if (ni != null) {

			if (ni.getTypeName().equalsIgnoreCase("mobile")) {
				if (ni.getState() == NetworkInfo.State.CONNECTED) {
					mIsMobileConnected = true;
				} else {
					mIsMobileConnected = false;
				}
				mIsMobileAvailable = ni.isAvailable();
			} else if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				if (ni.getState() == NetworkInfo.State.CONNECTED) {
					mIsWifiConnected = 1;
				} else {
					mIsWifiConnected = 0;
				}
				mIsWifiAvailable = ni.isAvailable();
			}
		}

	}

}
