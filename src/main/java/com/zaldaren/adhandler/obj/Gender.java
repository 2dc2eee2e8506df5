/*
 * Enum with a single constant, UNKNOWN, whose request string is returned by getGenderString.
 */
package com.zaldaren.adhandler.obj;

/**
 * The user's gender as the ad requests send it.
 */
public enum Gender {
    UNKNOWN("unknown");

    /**
     * Fixed per constant at construction; getGenderString returns it unchanged.
     */
    private final String genderString;

    Gender(String genderString) {
        this.genderString = genderString;
    }

    public String getGenderString() {
        return genderString;
    }
}
