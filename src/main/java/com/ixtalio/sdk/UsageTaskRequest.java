/*
 * Reports one usage event to the configured user-event endpoint. prepareHttpRequest builds a JSON
 * object with the common fields, URL-encodes it and posts it as the form field events. Once a
 * response arrives, it is logged and the next request in the chain starts.
 */
package com.ixtalio.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

class UsageTaskRequest extends HttpRunnableTask {
	private static final String LOG_TAG = UsageTaskRequest.class.getSimpleName();

	protected JSONObject mJsonObject = new JSONObject();
	protected EnumUsageEvent mUsageEvent;

	UsageTaskRequest(EnumUsageEvent event) {
		this.mUsageEvent = event;
	}

	@Override
	protected void prepareHttpRequest() {
		ConfigurationManager configurationManager = SingletonFactory.instance().getManager(ConfigurationManager.class);
		String encodedBody = getEncodedUsageData();
        // If encoding fails, no new request is built here.
        if (encodedBody != null) {
            request = NetworkRequestFactory.createPostRequest(configurationManager.getUserEventBucket(), "events=" + encodedBody);
        }
	}

	@Override
	public void onHttpResponse(NetworkResponse networkResponse) {
		UtilsLogger.i(LOG_TAG, "Post Usage Data Response Code:  " + networkResponse.getResponseCode() + ", " + networkResponse.getResponseString());
		startNextRequestChain();
	}

	String getEncodedUsageData() {
		// Runs on every encode, so each call generates a new message_id.
		addUsageData();
		String encodedBody = null;
		try {
			encodedBody = URLEncoder.encode(mJsonObject.toString(), NetworkHttpConnector.CHARSET_UTF_8);
		} catch (UnsupportedEncodingException e) {
			UtilsLogger.e(LOG_TAG, "Unsupported Encoding Exception", e);
		}
		return encodedBody;
	}

	protected UUID generateMessageId() {
		return UUID.randomUUID();
	}

	public void addData(String key, Object value) {
		// Null values and empty strings are stored as "none", so an advertising id that failed to
		// load is sent as a_id "none".
		if (value == null || (value instanceof  String && ((String)value).isEmpty())) {
			UtilsJSON.addJSONObjectKeyValue(mJsonObject, key, "none");
		}
		else {
			UtilsJSON.addJSONObjectKeyValue(mJsonObject, key, value);
		}
	}

	protected String convertResultToUsage(String result) {
		// Maps "" to "", "success" in any casing to "ok", and every other value to "error"; result
		// must be non-null.
		String msg = result.isEmpty() ? "" : result.equalsIgnoreCase("success") ? "ok" : "error";

		return msg;
	}

	protected void addUsageData() {
		ModelPhysicalData modelPhysicalData = SingletonFactory.instance().getManager(ModelPhysicalData.class);

		addData("message_id",  generateMessageId());
		addData("session_id", SessionManager.sessionID);
		addData("local_time", UtilsGeneral.getCurrentUTCFormatTime());
		addData("event", mUsageEvent.getName());
		addData("a_id", modelPhysicalData.getAdvertisingId());
	}
}
