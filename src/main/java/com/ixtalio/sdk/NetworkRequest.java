/*
 * Holds one request from NetworkRequestFactory until HttpRunnableTask reads its URL, headers,
 * method and body to open the connection. Its fields are set once. The body is null for a GET, and
 * headers and extra data are null for a request made by createPostRequest.
 */
package com.ixtalio.sdk;

import java.util.Map;

/**
 * One request as NetworkRequestFactory builds it: method, full URL, headers, body and the caller's
 * extra data, which comes back on the response.
 */
class NetworkRequest {
    private final EnumMethodType mMethodType;
    private final String mUrl;
    private final Map<String, String> mHeaders;
    private final byte[] mBody;
    private final Object mExtraData;

    NetworkRequest(EnumMethodType methodType, String url, Map<String, String> headers, byte[] body, Object extraData) {
        mMethodType = methodType;
        mUrl = url;
        mHeaders = headers;
        mBody = body;
        mExtraData = extraData;
    }

    public EnumMethodType getMethodType() {
        return mMethodType;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public byte[] getBody() {
        return mBody;
    }

    public Object getExtraData() {
        return mExtraData;
    }
}
