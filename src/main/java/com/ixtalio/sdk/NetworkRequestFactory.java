/*
 * Both builders return a NetworkRequest that HttpRunnableTask can send; only createGetRequest can
 * fail, and it returns null when it does.
 */
package com.ixtalio.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Builds the SDK's requests. A GET carries its URL parameters URL-encoded in the query; a POST
 * carries its body as UTF-8.
 */
class NetworkRequestFactory {
    private static final String LOG_TAG = NetworkRequestFactory.class.getSimpleName();

    /**
     * Returns null, so that nothing is sent, when a parameter cannot be encoded. A null parameter
     * value is sent empty.
     */
    static NetworkRequest createGetRequest(String url, Map<String, String> headers, Map<String, String> urlParameters, Object extraData) {
        StringBuilder fullUrl = new StringBuilder(url);
        if (urlParameters != null && !urlParameters.isEmpty()) {
            // A URL that already has a query gets the parameters joined with '&'. For example,
            // "a?x=1" with {k: "v w"} gives "a?x=1&k=v+w".
            char separator = url.contains("?") ? '&' : '?';
            try {
                for (Map.Entry<String, String> parameter : urlParameters.entrySet()) {
                    String value = parameter.getValue() == null ? "" : parameter.getValue();
                    fullUrl.append(separator).append(URLEncoder.encode(parameter.getKey(), NetworkHttpConnector.CHARSET_UTF_8))
                            .append('=').append(URLEncoder.encode(value, NetworkHttpConnector.CHARSET_UTF_8));
                    // Parameters follow the map's iteration order.
                    separator = '&';
                }
            } catch (UnsupportedEncodingException e) {
                UtilsLogger.e(LOG_TAG, "Unsupported Encoding Exception", e);
                return null;
            }
        }
        // With null or empty parameters, the URL is used unchanged.
        return new NetworkRequest(EnumMethodType.GET, fullUrl.toString(), headers, null, extraData);
    }

    static NetworkRequest createPostRequest(String url, String body) {
        // body must not be null, since it is converted to bytes here. POST requests carry no
        // headers and no extra data.
        return new NetworkRequest(EnumMethodType.POST, url, null, body.getBytes(Charset.forName(NetworkHttpConnector.CHARSET_UTF_8)), null);
    }
}
