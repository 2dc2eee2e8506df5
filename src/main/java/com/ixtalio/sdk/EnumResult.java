/*
 * Wraps GlobalDef's two result strings, so a usage event's result can be passed as a type and
 * turned back into text.
 */
package com.ixtalio.sdk;

/**
 * The result value of a usage event.
 */
enum EnumResult {
    OK(GlobalDef.VALUE_RESULT_SUCCESS),
    ERROR(GlobalDef.VALUE_RESULT_ERROR);

    private final String mName;

    EnumResult(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
