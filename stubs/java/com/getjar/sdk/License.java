/*
 * Stand-in for the GetJar SDK's license: the scope a licensable product is bought under.
 */
package com.getjar.sdk;

public class License
{
    public enum LicenseScope { USER }
}
