/*
 * A mutable result that NetworkHttpConnector fills through the setters and then hands to the
 * listener it names. Only the code, the body text and the listener are read back in this class.
 */
package com.ixtalio.sdk;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The reply NetworkHttpConnector gives: status (-1 when none arrived), body, headers, errors met on
 * the way, the request's extra data and the listener it goes to.
 */
class NetworkResponse {
    /**
     * A value of -1 means no status was set, which keeps a failed connection apart from any real
     * HTTP status.
     */
    private int mResponseCode = -1;
    private byte[] mResponseBytes;
    private Map<String, List<String>> mHeaders;
    /**
     * Errors accumulate in the order addError is called; nothing here removes them.
     */
    private final List<String> mErrors = new ArrayList<String>();
    private Object mExtraData;
    private NetworkRequestListener mListener;

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }

    /**
     * The body as UTF-8 text; empty when no body arrived.
     */
    public String getResponseString() {
        // The body is decoded again on every call; an empty byte array also gives "".
        return mResponseBytes == null ? "" : new String(mResponseBytes, Charset.forName(NetworkHttpConnector.CHARSET_UTF_8));
    }

    public void setResponseBytes(byte[] responseBytes) {
        mResponseBytes = responseBytes;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        mHeaders = headers;
    }

    public void addError(String error) {
        mErrors.add(error);
    }

    public void setExtraData(Object extraData) {
        mExtraData = extraData;
    }

    public NetworkRequestListener getListener() {
        return mListener;
    }

    public void setListener(NetworkRequestListener listener) {
        mListener = listener;
    }
}
