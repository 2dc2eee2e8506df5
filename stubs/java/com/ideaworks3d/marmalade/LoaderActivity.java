/*
 * Stand-in for the Marmalade engine's Java loader activity. The real loader starts the game's native
 * engine; this one only gives the game's Java side what it uses: the static m_Activity, the top-level
 * layout m_TopLevel as content view, the native library of the game, and the suspend/resume events.
 */
package com.ideaworks3d.marmalade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class LoaderActivity extends Activity
{
    static
    {
        GameNative.load();
    }

    public static LoaderActivity m_Activity;
    public RelativeLayout m_TopLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        m_Activity = this;
        m_TopLevel = new RelativeLayout(this);
        setContentView(m_TopLevel);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LoaderAPI.notify(SuspendResumeEvent.EventType.SUSPEND);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        LoaderAPI.notify(SuspendResumeEvent.EventType.RESUME);
    }

    @Override
    protected void onDestroy()
    {
        LoaderAPI.notify(SuspendResumeEvent.EventType.SHUTDOWN);
        super.onDestroy();
    }
}
