/*
 * Sends one HTTP GET or POST through HttpURLConnection and packs the outcome into a
 * NetworkResponse. A connector is configured through its chainable setters; an execute method then
 * opens the connection, applies timeouts and headers, streams any POST body and reads the whole
 * response body into memory. A 301, 302 or 303 is followed by building a new connector for the
 * Location URL and recursively executing the same method, carrying over only the server's cookie.
 * Failures inside the exchange are recorded as errors on the returned response rather than thrown.
 */
package com.ixtalio.sdk;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

class NetworkHttpConnector {

    /**
     * In milliseconds; applied separately to connecting and to reading.
     */
    public static final int DEFAULT_CONN_TIMEOUT = 15 * 1000;
    public static final int DEFAULT_MAX_RETRY = 1;
    public static final String CHARSET_UTF_8 = "UTF-8";

    private static final String LOG_TAG = NetworkHttpConnector.class.getSimpleName();

    private String mUrl;
    private int mTimeout = DEFAULT_CONN_TIMEOUT;
    private boolean mIsFollowingRedirects = true;
    private String mCookies;
    private Map<String, String> mHeaders = new HashMap<>();
    private boolean mIsUsingGzip = false;
    private int mMaxRetry = DEFAULT_MAX_RETRY;
    private boolean mEncodeUrl = false;

    public NetworkHttpConnector(String url) {
        this.mUrl = url;
    }

    /**
     * Wrapping the array in a ByteArrayInputStream lets a redirect rewind the body with reset()
     * and send it again.
     */
    public NetworkResponse executePostRequest(byte[] bytesToSend, NetworkRequest request, NetworkRequestListener listener) {
        return execute(EnumMethodType.POST, new ByteArrayInputStream(bytesToSend), request, listener);
    }

    /**
     * A redirect calls reset() on this stream; if the stream cannot reset, the IOException ends up
     * as an error on the response.
     */
    public NetworkResponse executePostRequest(InputStream bytesToSend, NetworkRequest request, NetworkRequestListener listener) {
        return execute(EnumMethodType.POST, bytesToSend, request, listener);
    }

    public NetworkResponse executeGetRequest(NetworkRequest request, NetworkRequestListener listener) {
        return execute(EnumMethodType.GET, null, request, listener);
    }

    /**
     * request must be non-null because the finally block reads its extra data. The response code
     * stays -1 when the exchange fails before a status is read.
     */
    private NetworkResponse execute(EnumMethodType method, InputStream bytesToSend, NetworkRequest request, NetworkRequestListener listener) {

        NetworkResponse netResponse = new NetworkResponse();
        int responseCode = -1;

        try {
            if (mEncodeUrl) {
                mUrl = URLEncoder.encode(this.mUrl, CHARSET_UTF_8);
            }

            URL url = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(mTimeout);
            conn.setReadTimeout(mTimeout);
            conn.setInstanceFollowRedirects(mIsFollowingRedirects);

            if (mHeaders != null) {
                for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            conn.setRequestMethod(method.getName());

            switch (method) {
                case GET: {
                    break;
                }
                case POST: {
                    // Must be set before getOutputStream. The body is then copied in 4 KB chunks
                    // until read returns 0 or less.
                    conn.setDoOutput(true);
                    if (bytesToSend != null) {
                        OutputStream os = conn.getOutputStream();
                        byte[] b = new byte[1024 * 4];
                        int length;
                        while ((length = bytesToSend.read(b)) > 0) {
                            os.write(b, 0, length);
                        }
                    }
                    break;
                }
                default: {
                    throw new UnsupportedOperationException("method request type " + method.getName() + " is not supported");
                }
            }

            // Reading the status is what sends the request and waits for the server's reply.
            responseCode = conn.getResponseCode();
            conn.getResponseMessage();

            // When the flag is set, HttpURLConnection already follows redirects within the same
            // protocol, so these codes usually arrive here for redirects it declines, such as
            // between http and https.
            if (shouldFollowRedirect(responseCode)) {
                String newUrl = conn.getHeaderField("Location");
                String cookies = conn.getHeaderField("Set-Cookie");


                // reset old stream; a GET has none
                if (bytesToSend != null) {
                    bytesToSend.reset();
                }

                // The new connector starts from defaults: this instance's headers and timeout are
                // not copied, only the cookie.
                NetworkHttpConnector newRequest = new NetworkHttpConnector(newUrl);
                // A missing Set-Cookie header yields null, which addHeader ignores.
                newRequest.setCookies(cookies);

                // the new location gets the same method: a POST sends its body again
                return newRequest.execute(method, bytesToSend, request, listener);
            }
            else {
                InputStream is;
                // Status 400 and above carries its body on the error stream, not the input stream.
                if (responseCode >= 400) {
                    InputStream stream = mIsUsingGzip ? new GZIPInputStream(conn.getErrorStream()) : conn.getErrorStream();
                    is = new BufferedInputStream(stream, 512);
                    UtilsLogger.e(LOG_TAG, "response code : " + responseCode);

                }
                else {
                    InputStream stream = mIsUsingGzip ? new GZIPInputStream(conn.getInputStream()) : conn.getInputStream();
                    is = new BufferedInputStream(stream, 512);
                    UtilsLogger.i(LOG_TAG, "response code : " + responseCode);

                }

                ByteArrayOutputStream buff = new ByteArrayOutputStream();
                final byte[] buffer = new byte[256];

                int currentRead;
                while ((currentRead = is.read(buffer)) != -1) {
                    buff.write(buffer, 0, currentRead);
                }
                is.close();

                netResponse.setResponseBytes(buff.toByteArray());
                netResponse.setHeaders(conn.getHeaderFields());
                conn.disconnect();
            }
        }
        catch (UnsupportedEncodingException e) {
            netResponse.addError("UnsupportedEncodingException");
            String error = "Unsupported Encoding Exception";
            UtilsLogger.e(LOG_TAG, error, e);
        }
        catch (Exception e) {
            // Any other failure, such as a malformed URL or an I/O error, is stored by its
            // message, and the partly built response is still returned.
            netResponse.addError(e.getMessage());
        }
        finally {
            // Runs on every path, so even a failed request returns its code, extra data and
            // listener to the caller.
            netResponse.setResponseCode(responseCode);
            netResponse.setExtraData(request.getExtraData());
            netResponse.setListener(listener);
        }

        return netResponse;
    }

    private boolean shouldFollowRedirect(int responseCode) {
        return mIsFollowingRedirects && !(responseCode == HttpURLConnection.HTTP_OK) && (
                responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                        responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                        (responseCode == HttpURLConnection.HTTP_SEE_OTHER)
        );
    }

    public NetworkHttpConnector addHeaders(Map<String, String> headers) {
        // Replaces the header map with the caller's map instead of merging, so headers added
        // earlier are lost and later addHeader calls write into the caller's map.
        this.mHeaders = headers;
        return this;
    }

    public NetworkHttpConnector addHeader(String headerName, String headerValue) {
        // Null or empty names and values are skipped without notice.
        if (!TextUtils.isEmpty(headerName) && !TextUtils.isEmpty(headerValue)) {
            this.mHeaders.put(headerName, headerValue);
        }

        return this;
    }

    public NetworkHttpConnector setUserAgent(String userAgent) {
        return addHeader("User-Agent", userAgent);
    }

    public NetworkHttpConnector setCookies(String cookies) {
        this.mCookies = cookies;
        return addHeader("cookie", cookies);
    }

}
