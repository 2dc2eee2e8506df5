/*
 * Wraps org.json so that bad input gives null, a default value or a log line instead of a thrown
 * JSONException.
 */
package com.ixtalio.sdk;

import org.json.JSONException;
import org.json.JSONObject;

class UtilsJSON {
    private static final String LOG_TAG = UtilsJSON.class.getSimpleName();

    /**
     * The JSON object in the text, or null when the text is empty or no JSON object.
     */
    static JSONObject parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            UtilsLogger.e(LOG_TAG, "not a JSON object: " + text);
            return null;
        }
    }

    /**
     * The key's value as text (a number too), or defaultValue when the key is missing or null.
     */
    static String getString(JSONObject jsonObject, String key, String defaultValue) {
        // isNull is true for a missing key and for JSON null, so both give defaultValue rather
        // than the text "null". For example, {"w":300} gives "300" for w.
        return jsonObject.isNull(key) ? defaultValue : jsonObject.optString(key, defaultValue);
    }

    static void addJSONObjectKeyValue(JSONObject jsonObject, String key, Object value) {
        try {
            // A value that put rejects is logged and not added, and the caller is not told.
            jsonObject.put(key, value);
        } catch (JSONException e) {
            UtilsLogger.e(LOG_TAG, "cannot add " + key, e);
        }
    }
}
