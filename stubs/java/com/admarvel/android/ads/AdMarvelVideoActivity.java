/*
 * Stand-in for the AdMarvel SDK's video ad activity (never launched by the stand-in).
 */
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelVideoActivity extends Activity
{
}
