/*
 * Plain holder with public mutable fields and no logic; unset fields keep Java's zero, false and
 * null.
 */
package com.zaldaren.adhandler.obj;

/**
 * The "extra" block of the ad server's config: refresh rate in seconds, ads-free rate, test mode,
 * whether the networks rotate, toaster and an optional text.
 */
public class Extra {
    public int refreshRate;
    public int adsFreeRate;
    public boolean testMode;
    public boolean rotation;
    public int toaster;
    public String optional;
}
