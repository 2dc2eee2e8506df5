/*
 * Stand-in for the PlayHaven SDK: the view that shows a placement's content, a plain navy view.
 */
package com.playhaven.android.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class PlayHavenView extends FrameLayout
{
    public PlayHavenView(Context context)
    {
        super(context);
        setBackgroundColor(Color.rgb(20, 30, 80));
    }
}
