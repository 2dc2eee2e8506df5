/*
 * getName gives the lowercase word, enable or disable, that is sent in the init event, not the
 * constant's own name.
 */
package com.ixtalio.sdk;

/**
 * The SDK state the configuration sets (sdk_state 0 disables); the name is sent in the init event.
 */
enum EnumSdkState {
    SDK_STATE_ENABLE("enable"),
    SDK_STATE_DISABLE("disable");

    private final String mName;

    EnumSdkState(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
