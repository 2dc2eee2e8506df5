/*
 * Fetches the configuration over HTTP and passes the outcome down a request chain. The request
 * sends the current configuration version as an etag. A 304 reply counts as success with no
 * change, and a 200 body is applied through ConfigurationManager.setAll. The result is then
 * written into the next link when that link is an InitUsageTaskRequest, and the chain continues in
 * every case.
 */
package com.ixtalio.sdk;

import java.util.HashMap;
import java.util.Map;

class ConfigurationTaskRequest extends HttpRunnableTask {

    private static final String LOG_TAG = ConfigurationTaskRequest.class.getSimpleName();
    private String overrideUrl;

    public ConfigurationTaskRequest(String url){
        // A non-empty value replaces the configured endpoint, and an empty string keeps it.
        overrideUrl = url;
    }

    @Override
    protected void prepareHttpRequest() {
        Map<String, String> requestHeaders = new HashMap<String, String>();
        ConfigurationManager config = SingletonFactory.instance().getManager(
                ConfigurationManager.class);
        requestHeaders.put("etag", config.getVersion());
        requestHeaders.put("User-Agent", UtilsData.getUserAgent());
        String configUrl = config.getConfigEP();
        if(overrideUrl.length() > 0){
            configUrl = overrideUrl;
        }
        request = NetworkRequestFactory.createGetRequest(configUrl, requestHeaders, null, null);
    }

    @Override
    public void onHttpResponse(NetworkResponse networkResponse) {
        UtilsLogger.i(LOG_TAG, "response of get configuration " + networkResponse.getResponseCode() + 
        ".  response body " +  networkResponse.getResponseString());
        boolean bConfigOk;
        // A 200 succeeds only if setAll can parse the body, a 304 keeps the current values and
        // counts as success, and every other code is a failure.
        switch (networkResponse.getResponseCode()) {
            case 200:
                ConfigurationManager config = SingletonFactory.instance().getManager(
                        ConfigurationManager.class);
                bConfigOk = config.setAll(networkResponse.getResponseString());
                break;
            case 304:
                bConfigOk = true;
                break;
            default:
                bConfigOk = false;
                break;
        }
        
        // The raw response body becomes the error description, so a 200 whose body fails to parse
        // reports that body along with its http_code.
        if (mNextChain != null && mNextChain instanceof InitUsageTaskRequest) {
            InitUsageTaskRequest usageTaskRequest = (InitUsageTaskRequest) mNextChain;
            usageTaskRequest.addData("http_code", networkResponse.getResponseCode());
            usageTaskRequest.addData("result", bConfigOk ? "ok" : "error");
            usageTaskRequest.addData("result_desc", bConfigOk ? "none" : networkResponse.getResponseString());            
        }
        // This runs on every outcome, so a failed fetch never stops the chain.
        startNextRequestChain();
    }

}
