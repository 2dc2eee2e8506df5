/*
 * Each UsageTaskRequest subclass passes one of these to its super constructor, and getName gives
 * the text, such as get_ad, that is sent as the event.
 */
package com.ixtalio.sdk;

/**
 * The usage events the SDK posts; the name is the event field.
 */
enum EnumUsageEvent {
    INIT("init"),
    GET_AD("get_ad"),
    SHOW_AD("show_ad"),
    AD_CLOSE("ad_close"),
    APP_LIST("app_list");

    private final String mName;

    EnumUsageEvent(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
