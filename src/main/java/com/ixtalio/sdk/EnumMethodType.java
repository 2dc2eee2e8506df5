/*
 * HttpRunnableTask uses the connector's post call for POST and its get call for any other value.
 */
package com.ixtalio.sdk;

/**
 * The HTTP methods the SDK sends; the name is the request method.
 */
enum EnumMethodType {
    GET("GET"),
    POST("POST");

    private final String mName;

    EnumMethodType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
