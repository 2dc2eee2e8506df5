/*
 * Checks the parsing and comparison rules the SDK builds on, each in isolation where it can be.
 * ConfigurationManager and AdData get JSON strings directly, and their getters or reason buffers
 * are read back. GetAdUsageTaskRequest's body is read through its mJsonObject field. The redirect
 * test drives NetworkHttpConnector against StandInServer. The OS-version test starts the whole SDK
 * after IxtaLioSDKTest.freshSdk and judges it by the events and requests the servers recorded.
 */
package com.ixtalio.sdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import standin.IxtaLioRoutes;
import standin.StandInServer;

import static com.ixtalio.sdk.IxtaLioSDKTest.awaitEvent;
import static com.ixtalio.sdk.IxtaLioSDKTest.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the SDK's jobs rest on: configuration and ad replies, usage values, the OS version check. */
@RunWith(RobolectricTestRunner.class)
public class IxtaLioRulesTest
{
    @Test
    public void configurationTakesGoodJsonAndFallsBackToDefaultsOnBrokenJson()
    {
        ConfigurationManager config = new ConfigurationManager();
        // A complete reply is accepted; sdk_state is numeric and the endpoints may lack a trailing
        // slash.
        assertTrue(config.setAll("{\"version\":\"2\",\"config_ep\":\"http://c\",\"ad_serving_ep\":\"http://a/\","
                + "\"streamesh_user_event_ep\":\"http://e/v2.0\",\"check_config_interval_min\":5,\"sdk_state\":0}"));
        assertEquals("2 http://c/ http://a/ http://e/v2.0/ 5 " + EnumSdkState.SDK_STATE_DISABLE,
                config.getVersion() + " " + config.getConfigEP() + " " + config.getAdServingEP() + " "
                        + config.getUserEventBucket() + " " + config.getCheckConfigIntervalInMin() + " " + config.getSdkState());

        // A reply missing required fields is rejected, as is one that is not JSON at all.
        assertFalse(config.setAll("{\"version\":\"3\",\"config_ep\":\"http://c\"}"));
        assertFalse(config.setAll("<html>"));
        // After a rejected reply the manager holds its defaults, not the earlier good values: the
        // version goes from "2" back to "0.5" and the state back to SDK_STATE_ENABLE.
        assertEquals("0.5 https://sdk-ad-serving.vendor.example/ " + EnumSdkState.SDK_STATE_ENABLE,
                config.getVersion() + " " + config.getAdServingEP() + " " + config.getSdkState());
    }

    @Test
    public void adReplyReasonsAndEmptyUsageValuesGiveNone() throws Exception
    {
        StringBuilder reason = new StringBuilder();
        // With every field present the ad is accepted and no reason is written.
        assertTrue(new AdData().setAll("{\"creative_url\":\"c\",\"click_url\":\"k\",\"placement_id\":\"p\",\"width\":1,\"height\":2}", reason));
        assertEquals("", reason.toString());

        reason = new StringBuilder();
        // A missing placement_id or width still leaves the ad usable; the reasons are joined by
        // commas in the order the fields are checked.
        assertTrue(new AdData().setAll("{\"creative_url\":\"c\",\"click_url\":\"k\",\"height\":2}", reason));
        assertEquals("empty_placement_id,no_width", reason.toString());

        reason = new StringBuilder();
        // An empty creative_url plus a missing click_url makes the ad unusable, and both reasons
        // are recorded.
        assertFalse(new AdData().setAll("{\"creative_url\":\"\",\"placement_id\":\"p\",\"width\":1,\"height\":2}", reason));
        assertEquals("empty_creative_url,empty_click_url", reason.toString());

        reason = new StringBuilder();
        // Text that is not JSON stops parsing at once, leaving the single reason bad_json.
        assertFalse(new AdData().setAll("no ad", reason));
        assertEquals("bad_json", reason.toString());

        GetAdUsageTaskRequest usage = new GetAdUsageTaskRequest();
        // A null placement and an empty description are both written as "none", while the result
        // passes through unchanged.
        usage.addGetAdResults(null, "ok", "", 200, 1);
        JSONObject data = usage.mJsonObject;
        assertEquals("none none ok", data.getString("placement_id") + " " + data.getString("result_desc") + " " + data.getString("result"));
    }

    @Test
    public void getFollowsARedirectToHttpsAsAGet() throws Exception
    {
        StandInServer.start();
        // The URL is plain http, and the server's /moved route answers it with a redirect.
        NetworkRequest request = NetworkRequestFactory.createGetRequest("http://" + IxtaLioRoutes.CONFIG_HOST + "/moved", null, null, null);
        NetworkResponse response = new NetworkHttpConnector(request.getUrl()).executeGetRequest(request, null);
        // followed to https, where the configuration server answers
        assertEquals("200 []", response.getResponseCode() + " " + ReflectionHelpers.getField(response, "mErrors"));
    }

    @Test
    public void osVersionsCompareAsNumbers() throws Exception
    {
        IxtaLioSDKTest.freshSdk();
        // Compared as strings, "10" would sort below "4.0.4" because '1' precedes '4'. The two
        // cases together show the release is compared numerically.
        ShadowBuild.setVersionRelease("4.0.4");
        IxtaLioSDK.init(RuntimeEnvironment.getApplication());
        assertEquals("old_os", awaitEvent("init", 1).getString("sdk_state"));
        // On the old release init reports old_os and never asks for the configuration.
        assertFalse(requests().contains("GET sdk-config.vendor.example/"));

        IxtaLioSDKTest.freshSdk();
        ShadowBuild.setVersionRelease("10");
        IxtaLioSDK.init(RuntimeEnvironment.getApplication());
        awaitEvent("app_list", 1);
        // On release 10 init goes ahead, and its first request is the configuration GET.
        assertEquals("GET sdk-config.vendor.example/", requests().get(0));
    }
}
