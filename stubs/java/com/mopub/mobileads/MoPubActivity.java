/*
 * Stand-in for the MoPub SDK's full-screen ad activity; the library only looks for the class.
 */
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubActivity extends Activity
{
}
