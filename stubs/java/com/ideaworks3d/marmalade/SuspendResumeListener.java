/*
 * Stand-in for the Marmalade engine's suspend/resume listener type.
 */
package com.ideaworks3d.marmalade;

public interface SuspendResumeListener
{
    void onSuspendResumeEvent(SuspendResumeEvent event);
}
