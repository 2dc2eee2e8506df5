/*
 * Stand-in for the TapIt SDK's older banner view, a plain view; the library only looks for the
 * class.
 */
package com.tapit.adview;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
    public AdView(Context context)
    {
        super(context);
    }
}
