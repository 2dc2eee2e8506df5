/*
 * Stand-in for the PlayHaven SDK: the activity that shows a placement full screen in a plain
 * PlayHavenView.
 */
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FullScreen extends Activity
{
    public static Intent createIntent(Context context, String placement)
    {
        return new Intent(context, FullScreen.class).putExtra("placement", placement);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(new PlayHavenView(this));
    }
}
