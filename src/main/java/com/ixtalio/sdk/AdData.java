/*
 * Parses one ad reply into three strings and writes every gap it finds into the caller's reason
 * builder, so one call both checks and fills the ad. Fields are set on any reply that parses as
 * JSON, even when setAll returns false; before that the getters give null.
 */
package com.ixtalio.sdk;

import org.json.JSONObject;

/**
 * One ad as the ad server returns it for a placement.
 */
class AdData {
    private String mCreativeUrl;
    private String mClickUrl;
    private String mPlacementId;

    /**
     * Reads the reply. Each field that is missing or empty is named in reason, comma separated:
     * empty_creative_url, empty_click_url, empty_placement_id, no_width, no_height; a reply that is
     * not JSON gives bad_json. The ad is usable, and true returned, when it has its creative and
     * click URLs.
     */
    public boolean setAll(String data, StringBuilder reason) {
        JSONObject json = UtilsJSON.parse(data);
        if (json == null) {
            reason.append("bad_json");
            return false;
        }
        mCreativeUrl = UtilsJSON.getString(json, "creative_url", "");
        mClickUrl = UtilsJSON.getString(json, "click_url", "");
        mPlacementId = UtilsJSON.getString(json, "placement_id", "");
        // Example: {"creative_url":"a","click_url":"","width":300} gives reason
        // "empty_click_url,empty_placement_id,no_height" and false, since the click URL is empty.
        addReason(reason, mCreativeUrl.isEmpty(), "empty_creative_url");
        addReason(reason, mClickUrl.isEmpty(), "empty_click_url");
        addReason(reason, mPlacementId.isEmpty(), "empty_placement_id");
        // Width and height are checked but not stored, so a missing size is reported without
        // making the ad unusable.
        addReason(reason, UtilsJSON.getString(json, "width", "").isEmpty(), "no_width");
        addReason(reason, UtilsJSON.getString(json, "height", "").isEmpty(), "no_height");
        return !mCreativeUrl.isEmpty() && !mClickUrl.isEmpty();
    }

    private static void addReason(StringBuilder reason, boolean missing, String text) {
        if (missing) {
            // A comma goes before a name whenever reason already has text, including text the
            // caller put there before the call.
            reason.append(reason.length() > 0 ? "," : "").append(text);
        }
    }

    public String getCreativeUrl() {
        return mCreativeUrl;
    }

    public String getClickUrl() {
        return mClickUrl;
    }

    public String getPlacementId() {
        return mPlacementId;
    }
}
