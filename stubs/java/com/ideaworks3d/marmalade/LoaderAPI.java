/*
 * Stand-in for the Marmalade engine's LoaderAPI: the loader's activity and its suspend/resume listeners.
 */
package com.ideaworks3d.marmalade;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoaderAPI
{
    private static final List<SuspendResumeListener> sListeners = new CopyOnWriteArrayList<SuspendResumeListener>();

    public static LoaderActivity getActivity()
    {
        return LoaderActivity.m_Activity;
    }

    public static void addSuspendResumeListener(SuspendResumeListener listener)
    {
        sListeners.add(listener);
    }

    public static boolean removeSuspendResumeListener(SuspendResumeListener listener)
    {
        return sListeners.remove(listener);
    }

    static void notify(SuspendResumeEvent.EventType type)
    {
        SuspendResumeEvent event = new SuspendResumeEvent(type);
        for (SuspendResumeListener listener : sListeners)
            listener.onSuspendResumeEvent(event);
    }
}
