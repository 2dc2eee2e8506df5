/*
 * Stand-in for the exception Google Play services throw when they are not on the device.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception
{
}
