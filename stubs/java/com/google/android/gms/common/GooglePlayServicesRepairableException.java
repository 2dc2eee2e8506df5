/*
 * Stand-in for the exception Google Play services throw when they need an update or repair.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception
{
}
